/*
 * Follows the connection flow through the SDK's life. It reads false after SdkInstaller.init
 * alone, becomes true once DroneSdk.init registers, and turns false after that instance is
 * destroyed. Destroying a DroneSdk that was never initialised must leave an existing connection
 * up.
 */
package com.mibelio.litchipilot.dronesdk

import com.mibelio.litchipilot.dronesdk.data.DroneIsConnectedDataSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DroneSdkStartTest {
    /**
     * One flow instance serves both tests. first() reads its current value each time.
     */
    private val connected = DroneIsConnectedDataSource().connectedFlow

    @After
    fun tearDown() = TestAircraft.disconnect()

    @Test
    fun sdkInstallsRegistersAndConnectsTheAircraftUntilDestroyed() = runBlocking {
        SdkInstaller.init(RuntimeEnvironment.getApplication())
        // Installing the SDK alone does not report the aircraft connected.
        assertFalse(connected.first())

        val sdk = TestAircraft.connect()
        withTimeout(TestAircraft.WAIT_MS) { connected.first { it } }

        sdk.destroy()
        withTimeout(TestAircraft.WAIT_MS) { connected.first { !it } }
        Unit
    }

    @Test
    fun destroyOfAnSdkThatNeverStartedLeavesTheConnectionAlone() = runBlocking {
        TestAircraft.connect()
        // This fresh DroneSdk never had init called. Its destroy must not tear down the connection
        // made through the one above.
        DroneSdk().destroy()
        assertTrue(connected.first())
    }
}
