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
import com.mibelio.litchipilot.dronesdk.TestAircraft
import com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelVM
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

    private fun waitFor(ms: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)).let { !condition() }) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
