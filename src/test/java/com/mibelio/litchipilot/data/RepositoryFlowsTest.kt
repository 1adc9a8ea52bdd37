/*
 * Connects the simulated aircraft at a given position and waits, within one TestAircraft.WAIT_MS
 * timeout, until location, product type, camera, remote controller and gimbal state each reach
 * their repository from TestGraph.
 */
package com.mibelio.litchipilot.data

import com.mibelio.litchipilot.data.defs.LCDroneType
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.dronesdk.TestAircraft
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoryFlowsTest {
    @After
    fun tearDown() { TestAircraft.disconnect(); TestGraph.reset() }

    @Test
    fun droneStateReachesTheRepositories() = runBlocking<Unit> {
        TestAircraft.connectAndSimulate(Location2(47.3, 8.5))
        withTimeout(TestAircraft.WAIT_MS) {
            val fc = TestGraph.get(FlightStateRepository::class.java)
            assertEquals(47.3, fc.droneLocation.first { it.latitude != 0.0 }.latitude, 1e-6)
            assertTrue(TestGraph.get(DroneRepository::class.java).droneProductTypeFlow.first { it != LCDroneType.Unknown } != LCDroneType.Unknown)
            assertTrue(TestGraph.get(CameraRepository::class.java).connected.first { it })
            assertTrue(TestGraph.get(RemoteControllerRepository::class.java).isConnected.first { it })
            // One emission is enough here, and its value is not checked.
            TestGraph.get(GimbalRepository::class.java).attitudeState.first()
        }
    }
}
