package com.mibelio.litchipilot.ui.fragment

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.NumberPicker
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.defs.LCCameraExposureMode
import com.mibelio.litchipilot.dronesdk.TestAircraft
import com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelVM
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraExposureMode
import dji.sdk.keyvalue.value.camera.CameraISO
import dji.sdk.keyvalue.value.camera.CameraWhiteBalanceInfo
import dji.sdk.keyvalue.value.camera.CameraWhiteBalanceMode
import dji.sdk.keyvalue.value.common.DoublePoint2D
import dji.v5.et.create
import dji.v5.et.get
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The camera view on the stand-in drone, opened in a test host the way MainActivity opens it.
 */
@RunWith(RobolectricTestRunner::class)
class VideoScreensTest {
    private lateinit var host: VideoHostActivity

    @Before
    fun openVideo() {
        // The camera view is open when the drone connects.
        host = Robolectric.buildActivity(VideoHostActivity::class.java).setup().get()
        TestAircraft.connect()
    }

    @After
    fun disconnect() = TestAircraft.disconnect()

    private val viewModel get() = ViewModelProvider(host)[MultiVideoChannelVM::class.java]
    private val cameraView get() = host.supportFragmentManager.fragments.filterIsInstance<MultiVideoChannelFragment>().single()
    private val video get() = cameraView.primaryContainer.getFragment<VideoChannelFragment>()

    @Test
    fun thePrimaryCameraVideoShowsSizedToTheStream() {
        waitFor { video.view?.visibility == View.VISIBLE }
        val container = video.requireView().findViewById<View>(R.id.video_stream_container)
        val lp = container.layoutParams as ConstraintLayout.LayoutParams
        assertTrue(lp.width > 0)
        assertEquals(1280.0 / 720.0, lp.width.toDouble() / lp.height, 0.02)
    }

    @Test
    fun exposureValuesArePickedWithAutoAndReachTheCamera() {
        val binding = cameraView.requireView()
        val picker = binding.findViewById<NumberPicker>(R.id.cameraExposurePicker)
        binding.findViewById<View>(R.id.isoButton).performClick()
        waitFor { picker.visibility == View.VISIBLE }
        assertEquals("Auto ", picker.displayedValues[0])
        pick(picker, picker.displayedValues.indexOf("200 "))
        waitFor { CameraKey.KeyISO.create().get(CameraISO.ISO_AUTO) == CameraISO.ISO_200 }
        binding.findViewById<View>(R.id.exposureButton).performClick()
        waitFor { viewModel.pickerStateFlow.value.exposurePickerSettingIndex == 4 && picker.displayedValues[0] == "Auto " }
        pick(picker, 36)
        waitFor { CameraKey.KeyWhiteBalance.create().get(CameraWhiteBalanceInfo(CameraWhiteBalanceMode.AUTO, 0)).colorTemperature == 55 }
    }

    @Test
    fun exposureModeAndAeLockCycleOnTheCamera() {
        val binding = cameraView.requireView()
        waitFor { viewModel.uiStateFlow.value.exposureMode != LCCameraExposureMode.UNKNOWN && viewModel.cameraRepository.exposureModeRange.value.isNotEmpty() }
        // The stand-in camera offers program and manual; each click turns to the other.
        val mode = CameraKey.KeyExposureMode.create().get(CameraExposureMode.PROGRAM)
        binding.findViewById<View>(R.id.autoButton).performClick()
        waitFor { CameraKey.KeyExposureMode.create().get(CameraExposureMode.PROGRAM) != mode }
        val locked = CameraKey.KeyAELockEnabled.create().get(false)
        binding.findViewById<View>(R.id.lockButton).performClick()
        waitFor { CameraKey.KeyAELockEnabled.create().get(false) != locked }
    }

    @Test
    fun aTapFocusesThereAndADoubleTapTogglesFullScreen() {
        waitFor { video.view?.visibility == View.VISIBLE && video.requireView().width > 0 }
        val container = video.requireView().findViewById<View>(R.id.video_stream_container)
        tap(container, container.width / 4f, container.height / 2f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100L))
        waitFor { Math.abs(CameraKey.KeyCameraFocusTarget.create().get(DoublePoint2D(0.0, 0.0)).x - 0.25) < 0.01 }
        tap(container, 10f, 10f)
        tap(container, 10f, 10f)
        waitFor { viewModel.toggleStateFlow.value.isPrimaryVideoFeedShownFullScreen }
    }

    private fun pick(picker: NumberPicker, index: Int) {
        shadowOf(picker).onValueChangeListener.onValueChange(picker, picker.value, index)
    }

    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80))
    }

    private fun waitFor(ms: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)).let { !condition() }) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
