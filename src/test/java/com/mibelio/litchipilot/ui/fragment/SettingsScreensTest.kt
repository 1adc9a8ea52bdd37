package com.mibelio.litchipilot.ui.fragment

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
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.TestGraph
import com.mibelio.litchipilot.data.PreferenceRepository
import com.mibelio.litchipilot.data.defs.IntMinMax
import com.mibelio.litchipilot.data.defs.LCCompassCalibrationStatus
import com.mibelio.litchipilot.dronesdk.TestAircraft
import com.mibelio.litchipilot.ui.activity.MainActivity
import com.mibelio.litchipilot.ui.viewmodel.SettingsViewModel
import com.mibelio.litchipilot.util.ServerConfig
import com.parse.ParseUser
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
import org.robolectric.Robolectric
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
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        ServerConfig.probeHost = "127.0.0.1"
        ServerConfig.probePort = 9
        ParseUser().apply { username = "pilot"; setPassword("secret1"); email = "pilot@example.com" }.signUpInBackground { }
        TestAircraft.connect()
        host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host.findViewById<View>(R.id.next_button).performClick()
        idle()
        shadowOf(app).clearNextStartedActivities()
    }

    @After
    fun disconnect() {
        TestAircraft.disconnect()
        TestGraph.reset()
    }

    private val viewModel get() = ViewModelProvider(host)[SettingsViewModel::class.java]
    private val settings get() = host.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
    private val page get() = settings.childFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat

    private fun openSection(key: String): PreferenceFragmentCompat {
        page.findPreference<Preference>(key)!!.performClick()
        idle()
        return page
    }

    @Test
    fun droneLimitsAreSentToTheDroneAndAValueOutOfRangeIsRefusedWithTheRange() {
        val vm = viewModel
        waitFor { vm.uiState.value.enableDroneCategory }
        assertTrue(vm.onMaxAltitudeInput("200"))
        assertTrue(vm.onRthAltitudeInput("80"))
        assertTrue(vm.onMaxDistanceInput("1000"))
        waitFor { FlightControllerKey.KeyDistanceLimit.create().get(0) == 1000 }
        assertEquals(200, FlightControllerKey.KeyHeightLimit.create().get(0))
        assertEquals(80, FlightControllerKey.KeyGoHomeHeight.create().get(0))
        assertTrue(FlightControllerKey.KeyDistanceLimitEnabled.create().get(false))
        waitFor { PreferenceRepository(app).maxDistFlow.value == 1000 }

        assertFalse(vm.onMaxAltitudeInput("900"))
        assertEquals(IntMinMax(20, 500), vm.uiState.value.outOfRangeError.let { IntMinMax(it!!.min, it.max) })
        assertEquals(200, FlightControllerKey.KeyHeightLimit.create().get(0))
    }

    @Test
    fun failsafeSmartRthObstacleAvoidanceSideFlightAndBottomLightReachTheDrone() {
        val vm = viewModel
        waitFor { vm.uiState.value.enableDroneCategory }
        vm.onFailsafeActionPrefChanged("0")
        vm.onSmartRthPrefChanged(false)
        vm.onDisableSideFlightPrefChanged(true)
        vm.onAuxiliaryLightModeChanged("1")
        vm.onObstacleAvoidanceModeChanged("0")
        waitFor { vm.uiState.value.obstacleAvoidanceMode == "0" && vm.uiState.value.failsafeAction == "0" }
        assertEquals(FailsafeAction.HOVER, FlightControllerKey.KeyFailsafeAction.create().get(FailsafeAction.GOHOME))
        assertFalse(FlightControllerKey.KeyLowBatteryRTHEnabled.create().get(true))
        assertTrue(FlightControllerKey.KeyForbidSideFlyEnable.create().get(false))
        assertEquals(AuxiliaryLightMode.ON, FlightAssistantKey.KeyBottomAuxiliaryLightMode.create().get(AuxiliaryLightMode.AUTO))
        waitFor { vm.uiState.value.sideFlightDisabledIsChecked && !vm.uiState.value.smartRTHIsChecked }
    }

    @Test
    fun compassCalibrationRunsAndReportsItsEnd() {
        val vm = viewModel
        waitFor { vm.uiState.value.enableDroneCategory }
        vm.reconnectIfNeeded()
        // The stand-in turns through each of the two steps in five seconds.
        waitFor(15_000) { vm.exportState.value.compassCalibState == LCCompassCalibrationStatus.SUCCEEDED }
    }

    @Test
    fun storageLocationIsChosenAndFormattingSaysItIsDone() {
        waitFor { viewModel.uiState.value.enableCameraCategory && viewModel.uiState.value.storageLocationOptions.isNotEmpty() }
        val camera = openSection("pref_section_camera") as CameraSettingsFragment
        camera.findPreference<Preference>("pref_camera_storage_location")!!.callChangeListener("2")
        assertEquals(CameraStorageLocation.INTERNAL, CameraKey.KeyCameraStorageLocation.create().get(CameraStorageLocation.SDCARD))

        camera.findPreference<Preference>("pref_camera_storage_format")!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { shownTexts().contains(app.getString(R.string.sdcard_formatted)) }
    }

    @Test
    fun accountShowsTheEmailAndLogsOut() {
        val account = openSection("pref_section_account")
        assertEquals("Account: pilot@example.com", account.findPreference<Preference>("pref_account_category")!!.title)

        account.findPreference<Preference>("pref_account_log_out")!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(ParseUser.getCurrentUser())
        assertEquals(app.packageName, shadowOf(app).nextStartedActivity.component!!.packageName)
    }

    @Test
    fun airdataTokenIsCheckedWithTheServiceAndARefusedOneIsNotStored() {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                if (request.requestUrl!!.queryParameter("usertoken") == "good-token") """{"status":"success"}""" else """{"status":"error"}""")
        }
        ServerConfig.flightLogUploadBaseUrl = server.url("/")
        ServerConfig.probeHost = server.hostName
        ServerConfig.probePort = server.port
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
            NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED).forEach { shadowOf(caps).addCapability(it) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        try {
            val vm = viewModel
            vm.onAirdataTokenInput("bad-token")
            waitFor { vm.uiState.value.showTokenAuthFailedDialog }
            assertEquals("", PreferenceRepository(app).airdataTokenFlow.value)

            vm.onAirdataTokenInput("good-token")
            waitFor { vm.uiState.value.airdataToken == "good-token" }
            assertEquals(2, server.requestCount)
        } finally {
            ServerConfig.flightLogUploadBaseUrl = null
            server.shutdown()
        }
    }

    private fun shownTexts(): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(host.window.decorView)
        return texts
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(ms: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (idle().let { !condition() }) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
