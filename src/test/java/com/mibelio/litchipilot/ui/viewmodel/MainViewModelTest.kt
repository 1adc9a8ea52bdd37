package com.mibelio.litchipilot.ui.viewmodel

import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.mibelio.litchipilot.data.FlightStateRepository
import com.mibelio.litchipilot.data.TestGraph
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.dronesdk.TestAircraft
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import com.mibelio.litchipilot.util.FileUtils
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private var model: MainViewModel? = null

    /** The view model as the component builds it: MainViewModel_Factory.newInstance with the app's repositories. */
    private fun mainViewModel(): MainViewModel =
        MainViewModel_Factory::class.java.methods.first { it.name == "newInstance" }
            .let { m -> m.invoke(null, *m.parameterTypes.map { TestGraph.get(it) }.toTypedArray()) as MainViewModel }
            .also { model = it }

    /** Runs the main looper, where the view model's collectors resume, until [flow] holds a value that [cond] accepts. */
    private fun <T> waitFor(flow: StateFlow<T>, cond: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + TestAircraft.WAIT_MS
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val v = flow.value
            if (cond(v)) return v
            check(System.currentTimeMillis() < end) { "timed out at $v" }
            Thread.sleep(20)
        }
    }

    @Before
    fun setUp() = FileUtils.init(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() {
        model?.viewModelScope?.cancel()
        TestAircraft.disconnect()
        TestGraph.reset()
    }

    @Test
    fun onScreenDisplayFollowsTheDrone() {
        TestAircraft.connectAndSimulate(Location2(47.3, 8.5))
        val vm = mainViewModel()
        val ground = waitFor(vm.missionState) {
            it.batteryPct > 0 && it.satelliteCount > 0 && it.airlinkBarCount == 5 && it.droneYawTxt.endsWith("°") &&
                it.speedTxt.isNotEmpty() && it.distanceTxt.isNotEmpty() && it.altitudeTxt.isNotEmpty() && it.flightModeTxt.isNotEmpty()
        }
        TestAircraft.answer<String?> { TestGraph.get(FlightStateRepository::class.java).commands.startTakeoff(it) }
        waitFor(vm.missionState) {
            it.altitudeTxt != ground.altitudeTxt && it.vspeedTxt != ground.vspeedTxt && it.flightModeTxt != ground.flightModeTxt
        }
    }
}
