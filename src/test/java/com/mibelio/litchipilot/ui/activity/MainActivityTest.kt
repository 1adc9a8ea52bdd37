/*
 * Starts MainActivity under Robolectric with TestAircraft connected and one flight log file in the
 * SDK's record folder. Tests then drive the screen through its view binding, view models and
 * launchers. Most checks poll with waitFor, which takes a label and a condition, because the
 * drone's state reaches the screen asynchronously; idle() is used where a launcher result is
 * handled on the main looper. The tests cover the readouts during a simulated flight, the camera's
 * modes and shutter, exporting flight logs to a chosen document, the side sheet's three tabs for a
 * loaded mission, and the portrait and picker buttons.
 */
package com.mibelio.litchipilot.ui.activity

import com.mibelio.litchipilot.ui.activity.MainScreenStart.waitFor
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.mibelio.litchipilot.ui.viewmodel.SettingsViewModel
import com.mibelio.litchipilot.util.FileUtils
import dji.v5.manager.aircraft.flightrecord.FlightLogManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipInputStream
import org.junit.Assert.assertFalse
import android.widget.TextView
import androidx.core.view.isVisible
import com.mibelio.litchipilot.ui.fragment.FlightInfoFragment
import com.mibelio.litchipilot.ui.fragment.FlightSettingsFragment
import com.mibelio.litchipilot.ui.fragment.PointSettingsFragment
import com.mibelio.litchipilot.flightcontroller.components.LFCFinishAction
import adapters.SimpleTextAdapter
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.dronesdk.TestAircraft
import com.mibelio.litchipilot.dronesdk.DroneSimulatorCommands
import com.mibelio.litchipilot.data.defs.Location2
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.v5.et.create
import dji.v5.et.set
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The main flight screen on the stand-in drone, started as the launcher starts it once the
 * licence check has passed: with a logged-in user.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        TestAircraft.connect()
        // Creates the record folder first; the export test later expects this file as the zip's
        // first entry, with exactly this text.
        File(File(FlightLogManager.getInstance().flightRecordPath!!).apply { mkdirs() }, "flight1.txt").writeText("log of flight 1")
        activity = MainScreenStart.start()
    }

    @After
    fun tearDown() = MainScreenStart.end()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()


    @Test
    fun mainScreenShowsTheConnectedDronesState() {
        // The done button appears only once the drone's state has come through, so the wait stands
        // for a connected drone.
        waitFor("the drone's buttons") { activity.binding.doneButton.isVisible }
        assertEquals("WAYPOINTS", activity.binding.titleText.text.toString())
        assertTrue(activity.binding.ninthButton.isVisible)
    }

    @Test
    fun onScreenDisplayShowsTheDronesAltitudeDistanceSpeedAndFlightMode() {
        // A null answer is required before going on; the simulator starts at this latitude and
        // longitude, so the readouts begin on the ground.
        assertEquals(null, TestAircraft.answer<String?> { DroneSimulatorCommands().toggleSimulator(Location2(46.5191, 6.6323), it) })
        val b = activity.binding
        // On the ground the altitude reads "0m" and the simulated battery is full; the flight mode
        // text only needs to be non-empty.
        waitFor("the readouts on the ground") {
            b.infoGroup.isVisible && b.altitudeText.text == "0m" && b.batteryText.text == "Battery 100%" && b.flightModeText.text.isNotEmpty()
        }
        // startTakeoff's answer is not checked; the altitude text leaving "0m" is what shows the
        // take-off.
        TestAircraft.answer<String?> { activity.mainViewModel.flightControllerRepository.commands.startTakeoff(it) }
        waitFor("the take-off") { b.altitudeText.text != "0m" }
        // home 90 m north: the drone climbs to its return height, then flies there
        FlightControllerKey.KeyHomeLocation.create().set(LocationCoordinate2D(46.51991, 6.6323))
        TestAircraft.answer<String?> { activity.mainViewModel.flightControllerRepository.commands.startGoHome(it) }
        // The climb shows as the ReturningHome mode, an upward vertical speed and a non-zero
        // distance from home.
        waitFor("the climb home") { b.flightModeText.text == "ReturningHome" && b.vspeedText.text.startsWith("↑") && b.distanceText.text != "0m" }
        // The only wait given an explicit 40_000 bound, since horizontal speed shows only after
        // the climb ends.
        waitFor("the flight home", 40_000) { b.speedText.text != "0.0m/s" }
    }

    /**
     * Tells the shutter's states apart by the drawable the button's icon was created from: ic_stop
     * while recording, baseline_videocam_24 when idle in video mode.
     */
    private fun shutterIcon() = shadowOf((activity.binding.thirdButton as MaterialButton).icon).createdFromResId

    @Test
    fun photoAndVideoModesAndTheirParametersArePickedAndTheShutterShootsAndRecords() {
        val camera = activity.mainViewModel.cameraRepository
        waitFor("the camera") { camera.connected.value }
        activity.binding.fourthButton.performClick()
        // The picker counts as ready once it lists more than one mode, so that index 1 exists.
        waitFor("the capture-mode picker") { activity.binding.bottomLayout.isVisible && activity.binding.firstList.adapter!!.itemCount > 1 }
        val modes = camera.getAvailableCameraModes()
        // Selection key 1 picks the list's second entry, which the camera must then report as
        // modes[1].
        activity.captureModePrimarySelectionTracker.select(1L)
        waitFor("the picked mode") { camera.mode.value == modes[1] }

        // Total capacity left over all storage entries; a drop after the shutter click is the sign
        // a photo was taken.
        val capacity = { camera.storageInfos.value.storageInfoList.sumOf { it.capacityLeftMB } }
        val before = capacity()
        activity.binding.thirdButton.performClick()
        waitFor("a photo taken") { capacity() < before }

        activity.binding.seventhButton.performClick()
        // Here modeType 1 is video and 0 is photo, as the waits after the seventh and sixth
        // buttons show.
        waitFor("video mode") { camera.mode.value.modeType == 1 }
        activity.binding.thirdButton.performClick()
        waitFor("recording") { camera.recording.value }
        waitFor("the stop icon") { shutterIcon() == R.drawable.ic_stop }
        // The subtitle shows elapsed time as "00:0…", that is, under ten seconds into the
        // recording.
        waitFor("the recording time") { activity.binding.subtitleText.isVisible && activity.binding.subtitleText.text.startsWith("00:0") }
        activity.binding.thirdButton.performClick()
        waitFor("recording stopped") { !camera.recording.value && shutterIcon() == R.drawable.baseline_videocam_24 && !activity.binding.subtitleText.isVisible }
        activity.binding.sixthButton.performClick()
        waitFor("photo mode again") { camera.mode.value.modeType == 0 }
    }

    @Test
    fun flightLogsAreExportedToTheChosenDocument() {
        waitFor("the drone SDK") { activity.mainViewModel.isSdkInitialized() }
        val settings = ViewModelProvider(activity)[SettingsViewModel::class.java]
        // Builds the zip from the record folder; it must exist before the save launcher is called
        // with its name.
        settings.exportFlightLogs()
        assertTrue(FileUtils.getFlightLogsZip().exists())
        activity.documentSaveLauncher.launch(FileUtils.getFlightLogsZip().name)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        val document = Uri.parse("content://documents/exported.zip")
        val written = ByteArrayOutputStream()
        // Registered before the result is delivered, so the copy into the chosen document is
        // captured.
        shadowOf(activity.contentResolver).registerOutputStream(document, written)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(document))
        // Lets the main looper run the result handling, which writes the zip into the registered
        // stream.
        idle()
        // Reads the captured bytes back as a zip and checks the first entry's name and content.
        ZipInputStream(written.toByteArray().inputStream()).use { zip ->
            assertEquals("flight1.txt", zip.nextEntry!!.name)
            assertEquals("log of flight 1", zip.readBytes().decodeToString())
        }
        // The local zip is deleted once it has been copied out.
        assertFalse(FileUtils.getFlightLogsZip().exists())
    }

    /**
     * Returns the first fragment of type F that the activity's fragment manager holds, or null
     * while that tab has not been created; reified so that filterIsInstance can test the type at
     * run time.
     */
    private inline fun <reified F> sheetTab(): F? = activity.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()

    @Test
    fun sideSheetShowsTheLoadedMissionsInfoSettingsAndSelectedPoint() {
        // GoHome is what makes the settings tab read "Return home" further down.
        MainScreenStart.loadMission(activity, LFCFinishAction.GoHome)
        activity.sideSheetBehavior.expand()
        waitFor("the mission's name in the info tab") {
            sheetTab<FlightInfoFragment>()?.view?.findViewById<TextView>(R.id.name_text)?.text?.toString() == "Lake loop"
        }
        val tabs = activity.binding.includedPanel.sheetContent.tabs
        // Tab 0 is info, 1 is settings and 2 is the point tab, as the fragments awaited after each
        // selection show.
        tabs.getTabAt(1)!!.select()
        waitFor("the mission's settings") {
            sheetTab<FlightSettingsFragment>()?.binding?.run { finishActionView.text.toString() == "Return home" && pathModeView.text.toString() == "Straight lines" } == true
        }
        tabs.getTabAt(2)!!.select()
        waitFor("the point tab") { sheetTab<PointSettingsFragment>()?.view?.isShown == true }
        val point = sheetTab<PointSettingsFragment>()!!.requireView()
        val next = point.findViewById<View>(R.id.next_button)
        val pager = point.findViewById<ViewPager2>(R.id.point_pager)
        val actions = point.findViewById<ViewGroup>(R.id.actions_list)
        // the point tab opened with nothing selected selects the first point, the POI; next goes on to the first waypoint
        waitFor("the POI selected") { pager.currentItem == 0 && !point.findViewById<View>(R.id.speed_value).isVisible }
        next.performClick()
        waitFor("the first waypoint selected") { pager.currentItem == 1 && actions.childCount == 1 }
        // The pager lists the POI first, then the waypoints, each kind numbered from 1.
        assertEquals(listOf("POI #1", "Waypoint #1", "Waypoint #2"), (pager.adapter as SimpleTextAdapter).currentList)
        assertEquals("Stay 2.0s", (actions.getChildAt(0) as TextView).text.toString())
        // The first waypoint has one action, a 2-second stay, and no POI attached.
        assertEquals("None", point.findViewById<TextView>(R.id.poi_value).text.toString())
    }

    @Test
    fun portraitButtonTurnsTheGimbalAndTheCaptureModeButtonShowsThePicker() {
        val gimbal = activity.mainViewModel.gimbalRepository
        waitFor("the camera") { activity.mainViewModel.cameraRepository.connected.value }
        // The second button toggles portrait both ways; the wait needs both the gimbal flag and
        // the zoom state to agree.
        activity.binding.secondButton.performClick()
        waitFor("the gimbal in portrait") { gimbal.verticalShotEnabled.value && activity.mainViewModel.zoomState.value.isInPortraitMode }
        activity.binding.fourthButton.performClick()
        waitFor("the picker shown") { activity.binding.bottomLayout.isVisible }
        // The fourth button toggles the picker, so a second click hides it.
        activity.binding.fourthButton.performClick()
        waitFor("the picker hidden") { !activity.binding.bottomLayout.isVisible }
        activity.binding.secondButton.performClick()
        waitFor("the gimbal back to landscape") { !gimbal.verticalShotEnabled.value }
    }
}
