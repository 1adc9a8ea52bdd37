/*
 * Exercises SettingsFragment, opened from the main screen before each test with a connected
 * TestAircraft and a signed-up user who has an email. Each test opens a preference section,
 * triggers a preference by clicking it or by calling its change listener, then checks the outcome
 * in one of three places: the DJI key values on TestAircraft, PreferenceRepository's flows, or the
 * text shown in the window and in any showing dialog, collected by shownTexts. Network tests point
 * ServerConfig at a MockWebServer and fake a validated connection with online(). ServerConfig's
 * fields hold across tests, so some are reset in finally blocks.
 */
package com.mibelio.litchipilot.ui.fragment

import com.mibelio.litchipilot.ui.activity.MainScreenStart.waitFor
import com.mibelio.litchipilot.ui.activity.MainScreenStart
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.FlightLogsRepository
import com.mibelio.litchipilot.data.PreferenceRepository
import com.mibelio.litchipilot.data.defs.LCParseAppBuild
import com.mibelio.litchipilot.dronesdk.TestAircraft
import com.mibelio.litchipilot.ui.activity.MainActivity
import com.mibelio.litchipilot.ui.viewmodel.MainViewModel
import com.mibelio.litchipilot.ui.viewmodel.NewVersion
import com.mibelio.litchipilot.ui.viewmodel.SettingsViewModel
import com.mibelio.litchipilot.util.FileUtils
import com.mibelio.litchipilot.util.ServerConfig
import com.parse.ParseUser
import com.google.android.material.textfield.TextInputLayout
import app.di.BuildConfig
import java.io.File
import java.util.zip.ZipFile
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.FlightAssistantKey
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.camera.CameraStorageLocation
import dji.sdk.keyvalue.value.flightcontroller.FailsafeAction
import dji.sdk.keyvalue.value.flightassistant.AuxiliaryLightMode
import dji.v5.et.create
import dji.v5.et.get
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The settings screens on the stand-in drone, opened from MainActivity's settings button; the drone settings go through the view model the screens share.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var host: MainActivity

    @Before
    fun openSettings() {
        // The drone is connected before the screen starts, so the settings see it as soon as they
        // load.
        TestAircraft.connect()
        host = MainScreenStart.start(ParseUser().apply { username = "pilot"; setPassword("secret1"); email = "pilot@example.com" })
        host.findViewById<View>(R.id.next_button).performClick()
        idle()
        // Drops any activities started while opening the screen, so nextStartedActivity in a test
        // only sees what that test started.
        shadowOf(app).clearNextStartedActivities()
    }

    @After
    fun disconnect() = MainScreenStart.end()

    /**
     * Activity-scoped: the same SettingsViewModel the screens use, for as long as host lives.
     */
    private val viewModel get() = ViewModelProvider(host)[SettingsViewModel::class.java]
    /**
     * single() fails if no SettingsFragment, or more than one, is attached.
     */
    private val settings get() = host.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
    /**
     * Read afresh every time, because opening a section replaces the fragment in
     * settings_container.
     */
    private val page get() = settings.childFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat

    private fun openSection(key: String): PreferenceFragmentCompat {
        // The click is followed by idle() so the section's fragment is in place before page is
        // read again.
        page.findPreference<Preference>(key)!!.performClick()
        idle()
        return page
    }

    @Test
    fun droneLimitsAreSentToTheDroneAndAValueOutOfRangeIsRefusedWithTheRange() {
        val vm = viewModel
        // Waits for the drone category to be enabled before opening it; until then the drone
        // settings are not expected to work.
        waitFor { vm.uiState.value.enableDroneCategory }
        val drone = openSection("pref_section_drone")
        // callChangeListener runs the preference's listener as if the user had entered the value.
        // It returns the listener's accept or refuse result, and the preference does not persist
        // the value itself.
        val limit = { key: String, value: String -> drone.findPreference<Preference>(key)!!.callChangeListener(value) }
        assertTrue(limit("pref_drone_maxalt", "200"))
        assertTrue(limit("pref_drone_rthalt", "80"))
        assertTrue(limit("pref_drone_maxdist", "1000"))
        // Only the last write is waited for. The height limit and go-home height are then read at
        // once, and setting a distance must also turn the distance limit on.
        waitFor { FlightControllerKey.KeyDistanceLimit.create().get(0) == 1000 }
        assertEquals(200, FlightControllerKey.KeyHeightLimit.create().get(0))
        assertEquals(80, FlightControllerKey.KeyGoHomeHeight.create().get(0))
        assertTrue(FlightControllerKey.KeyDistanceLimitEnabled.create().get(false))
        waitFor { PreferenceRepository(app).maxDistFlow.value == 1000 }

        // 900 is refused: the error shows the range 20 to 500, and the height limit stays at 200.
        assertFalse(limit("pref_drone_maxalt", "900"))
        waitFor { shownTexts().contains(app.getString(R.string.error_out_of_limits, 20, 500)) }
        assertEquals(200, FlightControllerKey.KeyHeightLimit.create().get(0))
    }

    @Test
    fun failsafeSmartRthObstacleAvoidanceSideFlightAndBottomLightReachTheDrone() {
        val vm = viewModel
        waitFor { vm.uiState.value.enableDroneCategory }
        // The values sent here are checked against the keys below: failsafe "0" must reach the
        // drone as HOVER, and light mode "1" as ON.
        vm.onFailsafeActionPrefChanged("0")
        vm.onSmartRthPrefChanged(false)
        vm.onDisableSideFlightPrefChanged(true)
        vm.onAuxiliaryLightModeChanged("1")
        vm.onObstacleAvoidanceModeChanged("0")
        // The keys are read only after uiState reflects the changes.
        waitFor { vm.uiState.value.obstacleAvoidanceMode == "0" && vm.uiState.value.failsafeAction == "0" }
        assertEquals(FailsafeAction.HOVER, FlightControllerKey.KeyFailsafeAction.create().get(FailsafeAction.GOHOME))
        assertFalse(FlightControllerKey.KeyLowBatteryRTHEnabled.create().get(true))
        assertTrue(FlightControllerKey.KeyForbidSideFlyEnable.create().get(false))
        assertEquals(AuxiliaryLightMode.ON, FlightAssistantKey.KeyBottomAuxiliaryLightMode.create().get(AuxiliaryLightMode.AUTO))
        waitFor { vm.uiState.value.sideFlightDisabledIsChecked && !vm.uiState.value.smartRTHIsChecked }
    }

    @Test
    fun compassCalibrationRunsAndReportsItsEnd() {
        waitFor { viewModel.uiState.value.enableDroneCategory }
        openSection("pref_section_drone").findPreference<Preference>("pref_drone_compass")!!.performClick()
        // First the prompt to rotate the vehicle has to appear, then the success text, which is
        // given up to 30 s.
        waitFor { shownTexts().contains(app.getString(R.string.rotate_vehicle)) }
        // The stand-in turns through each of the two steps in five seconds.
        waitFor(ms = 30_000) { shownTexts().contains(app.getString(R.string.calibration_compass_succeeded)) }
    }

    @Test
    fun storageLocationIsChosenAndFormattingSaysItIsDone() {
        // Storage options have to be loaded before choosing one. The chosen "2" is checked at
        // once, with no wait, against INTERNAL.
        waitFor { viewModel.uiState.value.enableCameraCategory && viewModel.uiState.value.storageLocationOptions.isNotEmpty() }
        val camera = openSection("pref_section_camera") as CameraSettingsFragment
        camera.findPreference<Preference>("pref_camera_storage_location")!!.callChangeListener("2")
        assertEquals(CameraStorageLocation.INTERNAL, CameraKey.KeyCameraStorageLocation.create().get(CameraStorageLocation.SDCARD))

        // Formatting asks for confirmation first; the positive button confirms it.
        camera.findPreference<Preference>("pref_camera_storage_format")!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { shownTexts().contains(app.getString(R.string.sdcard_formatted)) }
    }

    @Test
    fun accountShowsTheEmailAndLogsOut() {
        val account = openSection("pref_section_account")
        // The category title is built from the signed-up user's email.
        assertEquals("Account: pilot@example.com", account.findPreference<Preference>("pref_account_category")!!.title)

        account.findPreference<Preference>("pref_account_log_out")!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(ParseUser.getCurrentUser())
        // Since setup cleared earlier starts, this activity from the app's own package was started
        // by the log-out.
        assertEquals(app.packageName, shadowOf(app).nextStartedActivity.component!!.packageName)
    }

    @Test
    fun airdataTokenIsCheckedWithTheServiceAndARefusedOneSaysSoAndIsNotStored() {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            // Only the token "good-token" in the usertoken query parameter is answered with
            // success; everything else gets an error status.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                if (request.requestUrl!!.queryParameter("usertoken") == "good-token") """{"status":"success"}""" else """{"status":"error"}""")
        }
        // Reset to null in the finally block so later tests do not send uploads to a server that
        // has been shut down.
        ServerConfig.flightLogUploadBaseUrl = server.url("/")
        online(server)
        try {
            val general = openSection("pref_section_general")
            val token = general.findPreference<Preference>("pref_general_airdata_token")!!
            assertFalse(token.callChangeListener("bad-token"))
            waitFor { shownTexts().contains(app.getString(R.string.airdata_flight_logs_exported_msg)) }
            // The refused token leaves the stored token empty.
            assertEquals("", PreferenceRepository(app).airdataTokenFlow.value)

            token.callChangeListener("good-token")
            waitFor { general.findPreference<Preference>("pref_general_airdata_token_enabled")!!.summary == "Uploads enabled (good-token)" }
            // Exactly two requests must have reached the server by the time the accepted token
            // shows in the summary.
            assertEquals(2, server.requestCount)
        } finally {
            ServerConfig.flightLogUploadBaseUrl = null
            server.shutdown()
        }
    }

    @Test
    fun unitsAndGeneralPreferencesAreStored() {
        val general = openSection("pref_section_general")
        general.findPreference<Preference>("pref_general_units_v2")!!.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // The click toggles dynamic homepoint, which must then be stored as true.
        general.findPreference<Preference>("pref_general_dynamic_homepoint")!!.performClick()
        waitFor { shownTexts().contains("Imperial") }
        val stored = PreferenceRepository(app)
        assertEquals(1, stored.unitsFlow.value)
        assertTrue(stored.dynamicHomepointFlow.value)
    }

    @Test
    fun flightLogsAreExportedFromTheGeneralScreenToTheSaveDocumentStep() {
        val logs = File(app.filesDir, "records").apply { mkdirs() }
        File(logs, "a.txt").writeText("first flight")
        File(logs, "b.txt").writeText("second flight")
        // Reads the private flightLogsRepository field by reflection, so renaming that field makes
        // the test fail with NoSuchFieldException.
        val repository = SettingsViewModel::class.java.getDeclaredField("flightLogsRepository")
            .apply { isAccessible = true }.get(viewModel) as FlightLogsRepository
        // Watches the records folder for files ending in "txt", so both logs written above are
        // candidates for export.
        repository.startWatching(logs.path, "txt")

        openSection("pref_section_general").findPreference<Preference>("pref_general_export_flight_logs")!!.performClick()
        // The export ends by asking for a document to be created, started for result, so the test
        // waits for that request rather than for a file.
        waitFor { shadowOf(host).peekNextStartedActivityForResult() != null }
        val request = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.action)
        assertEquals("flight_logs.zip", request.getStringExtra(Intent.EXTRA_TITLE))
        // The zip has to hold both logs under their own names with their text unchanged.
        val entries = ZipFile(FileUtils.getFlightLogsZip()).use { z -> z.entries().toList().associate { it.name to z.getInputStream(it).reader().readText() } }
        assertEquals(mapOf("a.txt" to "first flight", "b.txt" to "second flight"), entries)
    }

    @Test
    fun feedbackIsSentToTheServer() = withServer(MockResponse().setBody("ok")) { server ->
        // The app gives Parse the server's address from ServerConfig as it starts.
        ServerConfig.parseServerUrl = server.url("/parse/").toString()
        app.onCreate()
        openSection("pref_section_about").findPreference<Preference>("pref_about_feedback")!!.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val form = ShadowDialog.getLatestDialog() as AlertDialog
        // The newline in the text is expected to reach the server as "<br>".
        form.findViewById<TextInputLayout>(R.id.markdown_input_layout)!!.editText!!.setText("Great app\nthanks")
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { shownTexts().contains(app.getString(R.string.psd_label_feedback_sent_1)) }
        // takeRequest blocks until the server has recorded a request, and the first one it
        // recorded must be the feedback post.
        val request = server.takeRequest()
        assertEquals("/appfeedback", request.path)
        assertTrue(request.body.readUtf8().contains("Great app<br>thanks"))
    }

    @Test
    fun updateCheckSaysThisIsTheLatestOrOffersTheNewerBuild() = withServer(MockResponse()) {
        val about = openSection("pref_section_about")
        about.findPreference<Preference>("pref_about_checkupdate")!!.performClick()
        waitFor { shownTexts().contains(app.getString(R.string.settings_version_is_latest)) }

        // A build one version code higher on the same channel and application id is saved without
        // waiting; the polling below covers the save.
        LCParseAppBuild().apply {
            channel = ServerConfig.channel; applicationId = BuildConfig.APPLICATION_ID
            versionCode = BuildConfig.VERSION_CODE + 1; versionName = "1.0.1"; changes = "Faster"
        }.saveInBackground()
        about.findPreference<Preference>("pref_about_checkupdate")!!.performClick()
        val main = ViewModelProvider(host)[MainViewModel::class.java]
        // The offer is checked in MainViewModel's panel state, not in the settings screen.
        waitFor { main.panelStateFlow.value.showNewVersionDialog }
        assertEquals(NewVersion("1.0.1", "Faster"), main.panelStateFlow.value.newVersionInfo)
    }

    @Test
    fun legalDocumentsOpenFromTheServerAndTheApp() = withServer(MockResponse().setBody("<p>Terms text</p>")) { server ->
        ServerConfig.legalDocsBaseUrl = server.url("/legal/")
        val about = openSection("pref_section_about")
        about.findPreference<Preference>("pref_about_tandcs")!!.performClick()
        waitFor { shownTexts().any { it.startsWith("Terms text") } }
        // The terms come from the server under /legal/tandcs.html, while the EULA that follows is
        // expected to show without a server response.
        assertEquals("/legal/tandcs.html", server.takeRequest().path)

        about.findPreference<Preference>("pref_about_eula")!!.performClick()
        waitFor { shownTexts().any { it.startsWith("End-user licence agreement") } }

        // an error page is not taken for the document
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(404).setBody("Not found")
        }
        about.findPreference<Preference>("pref_about_tandcs")!!.performClick()
        waitFor { app.getString(R.string.error_during_download) in shownTexts() }
        // The error message is shown, and the 404 body must not appear as if it were the document.
        assertFalse("Not found" in shownTexts())
    }

    /** Runs [block] with the app online, its connectivity probe answered by a MockWebServer that gives [response]. */
    private fun withServer(response: MockResponse, block: (MockWebServer) -> Unit) {
        // Every request gets the same response. ServerConfig is not reset here; the server is shut
        // down in the finally block even when block fails.
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = response
        }
        online(server)
        try {
            block(server)
        } finally {
            server.shutdown()
        }
    }

    private fun online(server: MockWebServer) {
        // The connectivity probe goes to the MockWebServer's host and port, so the probe reaches a
        // listening socket.
        ServerConfig.probeHost = server.hostName
        ServerConfig.probePort = server.port
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // The active network is given INTERNET, VALIDATED and NOT_SUSPENDED, so the app sees a
        // validated connection without a real one.
        val caps = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
            NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED).forEach { shadowOf(caps).addCapability(it) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Walks the activity's views and every showing dialog depth first, collecting the text of each
     * TextView, which includes buttons and edit fields, and of snackbars in the decor view.
     */
    private fun shownTexts(): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(host.window.decorView)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { walk(it.window!!.decorView) }
        return texts
    }

    /**
     * Runs every main-looper task that is already due, without moving the looper's clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

}
