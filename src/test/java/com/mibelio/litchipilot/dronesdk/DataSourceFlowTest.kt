/*
 * Starts the simulator at a known point and checks three things: the location and battery sources
 * report the aircraft's values, and the camera-mode source emits each mode the commands set, in
 * order.
 */
package com.mibelio.litchipilot.dronesdk

import com.mibelio.litchipilot.data.defs.LCCameraMode
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.dronesdk.data.FlightControllerDroneLocationDataSource
import com.mibelio.litchipilot.dronesdk.data.MainBatteryChargePercentDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraModeDataSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataSourceFlowTest {
    @After
    fun tearDown() = TestAircraft.disconnect()

    @Test
    fun flowsReportWhatTheAircraftReportsAndFollowChanges() = runBlocking {
        // This test connects inside itself rather than in a setup method, with the simulator at
        // 47.3, 8.5, so the expected location is known.
        TestAircraft.connectAndSimulate(Location2(47.3, 8.5))

        val location = withTimeout(TestAircraft.WAIT_MS) {
            // The location may first read as zero latitude, so the test waits for a non-zero one.
            // The simulated position is then expected with altitude 0.0.
            FlightControllerDroneLocationDataSource().droneLocationsSource.first { it.latitude != 0.0 }
        }
        assertEquals(Location2(47.3, 8.5, 0.0), location)
        assertEquals(100, MainBatteryChargePercentDataSource().chargePercentFlow.first())

        val commands = CameraCommands()
        assertEquals(null, TestAircraft.answer<String?> { commands.setCameraMode(LCCameraMode.PhotoNormal, it) })
        // produceIn collects into a channel inside this runBlocking scope, so values are received
        // one at a time in order: first PhotoNormal, then VideoNormal after the next command.
        val modes = MainCameraModeDataSource().cameraModesSource.produceIn(this)
        assertEquals(LCCameraMode.PhotoNormal, withTimeout(TestAircraft.WAIT_MS) { modes.receive() })
        // This overload takes no callback, so the change is seen only through the channel.
        commands.setCameraMode(LCCameraMode.VideoNormal)
        assertEquals(LCCameraMode.VideoNormal, withTimeout(TestAircraft.WAIT_MS) { modes.receive() })
        // Cancelling stops the producer coroutine. Otherwise runBlocking would wait for that child
        // forever.
        modes.cancel()
    }
}
