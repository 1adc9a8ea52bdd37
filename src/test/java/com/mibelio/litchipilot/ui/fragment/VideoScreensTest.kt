/*
 * Drives MainActivity's camera view under Robolectric with TestAircraft connected. Each test
 * starts the main screen and waits for the camera fragment's view. It then clicks buttons, feeds
 * the NumberPicker or dispatches touches, and polls with the imported waitFor until the camera key
 * values and the shown text agree. Views are looked up again on each access through property
 * getters on host, so every read goes to the current activity. aspectRatioShown measures the video
 * container's layout size, pick and tap stand in for user input, and tearDown closes what
 * MainScreenStart.start opened.
 */
package com.mibelio.litchipilot.ui.fragment

import com.mibelio.litchipilot.ui.activity.MainScreenStart.waitFor
import com.mibelio.litchipilot.ui.activity.MainScreenStart
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.NumberPicker
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.defs.LCARPoi
import com.mibelio.litchipilot.data.defs.LCARPoiType
import com.mibelio.litchipilot.data.defs.LCCameraExposureMode
import com.mibelio.litchipilot.data.defs.LCParseFlight
import com.mibelio.litchipilot.data.defs.LCThermalDisplayMode
import com.mibelio.litchipilot.data.defs.TestMissionFiles
import com.mibelio.litchipilot.flightcontroller.components.LFCFinishAction
import com.mibelio.litchipilot.dronesdk.TestAircraft
import com.mibelio.litchipilot.ui.activity.MainActivity
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.GimbalKey
import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.sdk.keyvalue.value.camera.CameraExposureCompensation
import dji.sdk.keyvalue.value.camera.CameraExposureMode
import dji.sdk.keyvalue.value.camera.CameraFocusMode
import dji.sdk.keyvalue.value.camera.CameraISO
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType
import dji.sdk.keyvalue.value.camera.CameraWhiteBalanceInfo
import dji.sdk.keyvalue.value.camera.CameraWhiteBalanceMode
import dji.sdk.keyvalue.value.camera.ThermalDisplayMode
import dji.sdk.keyvalue.value.common.Attitude
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.common.DoublePoint2D
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import dji.v5.et.create
import dji.v5.et.createCamera
import dji.v5.et.get
import dji.v5.et.set
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The camera view on the stand-in drone, as the main screen adds it once the drone SDK is up (with
 * a logged-in user, as the launcher starts MainActivity).
 */
@RunWith(RobolectricTestRunner::class)
class VideoScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var host: MainActivity

    /**
     * The aircraft is connected before the activity starts. The wait ends only once the fragment
     * in thirdFragment has created its view, which every getter below relies on.
     */
    @Before
    fun openVideo() {
        TestAircraft.connect()
        host = MainScreenStart.start()
        waitFor { host.supportFragmentManager.findFragmentById(R.id.thirdFragment)?.view != null }
    }

    /**
     * JUnit runs this after every test, failing ones too, so each test gets its own activity.
     */
    @After
    fun tearDown() = MainScreenStart.end()

    /**
     * These are getters, not stored values: each access looks the view model, fragment or view up
     * again on host, so nothing read before a view existed is kept.
     */
    private val viewModel get() = host.multiVideoViewModel
    private val cameraView get() = host.supportFragmentManager.findFragmentById(R.id.thirdFragment) as MultiVideoChannelFragment
    private val video get() = cameraView.primaryContainer.getFragment<VideoChannelFragment>()
    private fun button(id: Int) = cameraView.requireView().findViewById<TextView>(id)
    private val picker get() = cameraView.requireView().findViewById<NumberPicker>(R.id.cameraExposurePicker)
    /**
     * The focus-mode and stream-source keys are created for this lens. The thermal display-mode
     * key is created for the thermal lens instead.
     */
    private val lens = CameraLensType.CAMERA_LENS_DEFAULT

    /**
     * Divides the video container's layout-param width by its height. It returns 0 while the
     * height is not positive, such as the negative MATCH_PARENT or WRAP_CONTENT constants or no
     * size yet, so callers can wait for a value above 0. For 1280 x 720 params the result is
     * 1.778.
     */
    private fun aspectRatioShown(): Double {
        val lp = video.requireView().findViewById<View>(R.id.video_stream_container).layoutParams as ConstraintLayout.LayoutParams
        return if (lp.height > 0) lp.width.toDouble() / lp.height else 0.0
    }

    @Test
    fun thePrimaryCameraVideoShowsSizedToTheStream() {
        // Only visibility is awaited here; the size is checked after the relayout below.
        waitFor { video.view?.visibility == View.VISIBLE }
        // A first frame may come before the screen's first layout; swapping the map and the video
        // (the small view's tap) lays the video out again in its laid-out container.
        host.applyMapLayoutMode()
        waitFor { video.view?.visibility == View.VISIBLE && aspectRatioShown() > 0 }
        // 1280 / 720 = 1.7778, accepted within 0.02.
        assertEquals(1280.0 / 720.0, aspectRatioShown(), 0.02)
    }

    @Test
    fun exposureValuesArePickedWithAutoAndReachTheCamera() {
        // The test waits for both the picker view and the main view model's flag, so the camera
        // view and the main screen agree before anything is picked.
        button(R.id.isoButton).performClick()
        waitFor { picker.visibility == View.VISIBLE }
        // the main screen's zoom and portrait buttons make way for the picker
        waitFor { host.mainViewModel.cameraButtonsUIStateFlow().value.exposurePickerIsShown }
        // Picker labels carry a trailing space, so every indexOf below uses the exact padded text.
        assertEquals("Auto ", picker.displayedValues[0])
        // indexOf gives -1 for a missing label, and pick would pass that on as the new value.
        pick(picker.displayedValues.indexOf("200 "))
        waitFor { CameraKey.KeyISO.create().get(CameraISO.ISO_AUTO) == CameraISO.ISO_200 }
        // The stand-in camera's aperture is adjustable, so its button shows.
        waitFor { button(R.id.apertureButton).visibility == View.VISIBLE }
        button(R.id.apertureButton).performClick()
        // Waiting on the setting index as well as the label ensures the picker has been refilled
        // for aperture and does not still hold ISO values when indexOf is taken.
        waitFor { viewModel.pickerStateFlow.value.exposurePickerSettingIndex == 2 && picker.displayedValues.contains("5.6 ") }
        pick(picker.displayedValues.indexOf("5.6 "))
        // Both the key and the button's label must change: the button text ends with the chosen
        // value once the pick has gone through.
        waitFor { CameraKey.KeyAperture.create().get(CameraAperture.F2_8) == CameraAperture.F5_6 && button(R.id.apertureButton).text.endsWith("5.6") }
        button(R.id.evButton).performClick()
        waitFor { viewModel.pickerStateFlow.value.exposurePickerSettingIndex == 3 && picker.displayedValues.contains("+1.0 ") }
        pick(picker.displayedValues.indexOf("+1.0 "))
        waitFor { CameraKey.KeyExposureCompensation.create().get(CameraExposureCompensation.NEG_0EV) == CameraExposureCompensation.POS_1P0EV }
        button(R.id.exposureButton).performClick()
        // The setting index moves to 4 and the list starts with Auto again.
        waitFor { viewModel.pickerStateFlow.value.exposurePickerSettingIndex == 4 && picker.displayedValues[0] == "Auto " }
        pick(36)
        waitFor { CameraKey.KeyWhiteBalance.create().get(CameraWhiteBalanceInfo(CameraWhiteBalanceMode.AUTO, 0)).colorTemperature == 55 }
    }

    @Test
    fun exposureModeAndAeLockCycleOnTheCamera() {
        // Both the current mode and the offered range must be known before clicking, so the click
        // has a range to step through.
        waitFor { viewModel.uiStateFlow.value.exposureMode != LCCameraExposureMode.UNKNOWN && viewModel.cameraRepository.exposureModeRange.value.isNotEmpty() }
        // The stand-in camera offers program and manual; each click turns to the other.
        val mode = CameraKey.KeyExposureMode.create().get(CameraExposureMode.PROGRAM)
        // Only a change from the mode read before the click is asserted, not which mode follows.
        button(R.id.autoButton).performClick()
        waitFor { CameraKey.KeyExposureMode.create().get(CameraExposureMode.PROGRAM) != mode }
        // AE lock follows the same pattern: read the value, click, then wait for a different
        // value.
        val locked = CameraKey.KeyAELockEnabled.create().get(false)
        button(R.id.lockButton).performClick()
        waitFor { CameraKey.KeyAELockEnabled.create().get(false) != locked }
    }

    @Test
    fun focusModeAndThermalDisplayCycleOnTheCamera() {
        val focus = CameraKey.KeyCameraFocusMode.createCamera(ComponentIndexType.LEFT_OR_MAIN, lens)
        // Starting from AF pins a known state. The button labels AF as AFS, and one click moves it
        // to AFC.
        focus.set(CameraFocusMode.AF)
        waitFor { button(R.id.islandPause).text == "AFS" }
        button(R.id.islandPause).performClick()
        waitFor { focus.get() == CameraFocusMode.AFC && button(R.id.islandPause).text == "AFC" }
        // The display mode is set on the thermal lens key, not on the default lens used for focus.
        val thermal = CameraKey.KeyThermalDisplayMode.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_THERMAL)
        thermal.set(ThermalDisplayMode.PIP)
        // The test waits for the view model to mirror PIP before clicking, so the click toggles
        // from a known mode.
        waitFor { viewModel.uiStateFlow.value.thermalDisplayMode == LCThermalDisplayMode.PIP }
        button(R.id.islandIr).performClick()
        waitFor { thermal.get() == ThermalDisplayMode.THERMAL_ONLY && viewModel.uiStateFlow.value.thermalDisplayMode == LCThermalDisplayMode.ThermalOnly }
        // A second click returns from thermal-only to PIP, so the two modes alternate.
        button(R.id.islandIr).performClick()
        waitFor { thermal.get() == ThermalDisplayMode.PIP }
    }

    @Test
    fun theStreamSourceCyclesThroughTheCamerasLenses() {
        // The stand-in camera streams from a visual and a thermal lens; the thermal one shows its display-mode button.
        val source = CameraKey.KeyCameraVideoStreamSource.createCamera(ComponentIndexType.LEFT_OR_MAIN, lens)
        // The button must be visible and labelled Default before the first click.
        waitFor { button(R.id.islandPreview).visibility == View.VISIBLE && button(R.id.islandPreview).text == "Default" }
        button(R.id.islandPreview).performClick()
        waitFor { source.get() == CameraVideoStreamSourceType.INFRARED_CAMERA && button(R.id.islandPreview).text == "IR" }
        // This is checked right after the wait, so the IR button must already show by the time the
        // source is infrared.
        assertEquals(View.VISIBLE, button(R.id.islandIr).visibility)
        button(R.id.islandPreview).performClick()
        // Back on the default camera, the display-mode button is GONE, not just INVISIBLE.
        waitFor { source.get() == CameraVideoStreamSourceType.DEFAULT_CAMERA && button(R.id.islandIr).visibility == View.GONE }
    }

    @Test
    fun theNextCameraSlotIsChosenAndItsVideoShows() {
        // The stand-in aircraft's second camera (FPV) streams 960 x 720.
        waitFor { button(R.id.videoSlotSwitchBtn).visibility == View.VISIBLE && video.view?.visibility == View.VISIBLE }
        // Before any click, the slot button names the main camera.
        assertEquals("Main", button(R.id.videoSlotSwitchBtn).text)
        button(R.id.videoSlotSwitchBtn).performClick()
        // 960 / 720 = 1.3333. A ratio within 0.02 of that shows the container was resized for the
        // second camera's stream, not just relabelled.
        waitFor { button(R.id.videoSlotSwitchBtn).text == "FPV" && Math.abs(aspectRatioShown() - 960.0 / 720.0) < 0.02 }
    }

    @Test
    fun poiAndHomeMarkersArePlacedFromTheDronesAndGimbalsAttitude() {
        // The flight has waypoints at 47.3 and 47.301 N on 8.5 E and a point of interest at
        // 47.3009 N. It is written to its cache file and saved inside runBlocking.
        val flight = LCParseFlight.create("AR")
        val flights = host.mainViewModel.flightsRepository
        runBlocking { flight.saveToCacheFile(TestMissionFiles.twoWaypoints(LFCFinishAction.NoAction, listOf(47.3, 47.301), 8.5, 47.3009 to 8.5)); flights.saveFlight(flight) }
        // loadFlight is called only after the repository can find the flight by its local id.
        waitFor { flights.findFlightByLocalId(flight.getLocalId()) != null }
        host.mainViewModel.loadFlight(flight.getLocalId())
        // The drone stands 100 m south of home looking north, its gimbal level; the mission's point of
        // interest is 100 m north of home.
        FlightControllerKey.KeyHomeLocation.create().set(LocationCoordinate2D(47.3, 8.5))
        FlightControllerKey.KeyCompassHeading.create().set(0.0)
        val gimbal = GimbalKey.KeyGimbalAttitude.create()
        gimbal.set(Attitude(0.0, 0.0, 0.0))
        // 47.2991 is 0.0009° south of home, about 100 m (0.0009 x 111 km). The POI at 47.3009 is
        // the same distance north.
        FlightControllerKey.KeyAircraftLocation3D.create().set(LocationCoordinate3D(47.2991, 8.5, 0.0))
        // The two markers are told apart by the icon each POI type maps to.
        val icons = listOf(LCARPoiType.PointOfInterest, LCARPoiType.Home).map { LCARPoi.getIconResFor(it) }
        // For each icon, this gives the visibility of the single AR object using it as top
        // texture. It is null when there is none or more than one, so the expected lists also
        // demand exactly one marker each.
        val shown = { icons.map { icon -> VideoChannelFragment.getArView(video).objects.singleOrNull { it.topTextureId == icon }?.isVisible } }
        waitFor { shown() == listOf(true, true) }
        // The drone turns east: both are off to its left.
        FlightControllerKey.KeyCompassHeading.create().set(90.0)
        waitFor { shown() == listOf(false, false) }
        // Both markers must show again at heading 0 before the gimbal step, so the pitch change
        // alone is what hides them.
        FlightControllerKey.KeyCompassHeading.create().set(0.0)
        waitFor { shown() == listOf(true, true) }
        // The gimbal looks straight down: both are above the picture.
        gimbal.set(Attitude(-90.0, 0.0, 0.0))
        waitFor { shown() == listOf(false, false) }
        gimbal.set(Attitude(0.0, 0.0, 0.0))
    }

    @Test
    fun aTapFocusesThereAndADoubleTapTogglesFullScreen() {
        // A width above 0 means the video has been laid out, so the tap coordinates fall inside
        // it.
        waitFor { video.view?.visibility == View.VISIBLE && video.requireView().width > 0 }
        val container = video.requireView().findViewById<View>(R.id.video_stream_container)
        // The tap lands a quarter across and halfway down, so the focus target's x is expected as
        // a fraction of the width, 0.25.
        tap(container, container.width / 4f, container.height / 2f)
        // The main looper idles past the double-tap timeout plus 100 ms, so the lone tap is
        // settled as a single tap rather than the first of a pair.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100L))
        waitFor { Math.abs(CameraKey.KeyCameraFocusTarget.create().get(DoublePoint2D(0.0, 0.0)).x - 0.25) < 0.01 }
        // Two taps at one point, separated only by tap's own 80 ms idle, fall inside the
        // platform's double-tap timeout.
        tap(container, 10f, 10f)
        tap(container, 10f, 10f)
        waitFor { viewModel.toggleStateFlow.value.isPrimaryVideoFeedShownFullScreen }
    }

    /**
     * Invokes the picker's value-change listener through its Robolectric shadow, with the current
     * value as old and index as new. No scroll or setValue takes place.
     */
    private fun pick(index: Int) {
        shadowOf(picker).onValueChangeListener.onValueChange(picker, picker.value, index)
    }

    /**
     * Both events share down time t, and the up comes 10 ms later, well short of a long press. The
     * main looper then runs 80 ms so that gesture callbacks posted to it execute.
     */
    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80))
    }

}
