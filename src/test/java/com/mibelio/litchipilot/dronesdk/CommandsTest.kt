/*
 * Sends take-off, photo and gimbal commands to a simulated aircraft and checks two things for
 * each: the answer its callback gives, and the effect a data source reports. Each test blocks on
 * the callback through TestAircraft.answer and expects null. It then waits up to WAIT_MS for a
 * flow to show the change. The SDK is destroyed after every test.
 */
package com.mibelio.litchipilot.dronesdk

import com.mibelio.litchipilot.data.defs.LCCameraMode
import com.mibelio.litchipilot.dronesdk.data.DroneIsFlyingDataSource
import com.mibelio.litchipilot.dronesdk.data.GimbalAttitudeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraSDCardRemainSpaceDataSource
import com.mibelio.litchipilot.flightcontroller.controllers.LFCGimbalRotationMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommandsTest {
    @Before
    fun setUp() {
        // Runs before each test, so every test starts with the SDK registered and the simulator on
        // at the default location.
        TestAircraft.connectAndSimulate()
    }

    @After
    fun tearDown() = TestAircraft.disconnect()

    @Test
    fun takeOffReachesTheAircraftAndAnswers() = runBlocking {
        assertEquals(null, TestAircraft.answer<String?> { FlightControllerCommands().startTakeoff(it) })
        // flyingFlow may first report false. first { it } skips values until a true one arrives,
        // and withTimeout fails the test if none comes within WAIT_MS.
        withTimeout(TestAircraft.WAIT_MS) { DroneIsFlyingDataSource().flyingFlow.first { it } }
        // Without this, the block's last expression would be the Boolean from withTimeout, making
        // the test method non-void, which JUnit 4 rejects.
        Unit
    }

    @Test
    fun shootPhotoTakesAPictureAndAnswers() = runBlocking {
        val commands = CameraCommands()
        // The camera is put in PhotoNormal first, and that answer is not checked.
        TestAircraft.answer<String?> { commands.setCameraMode(LCCameraMode.PhotoNormal, it) }
        val remaining = MainCameraSDCardRemainSpaceDataSource().sdcardRemainSpaceFlow
        // The free SD space read before the shot is the baseline. The shot is detected by a later
        // value strictly below it.
        val before = remaining.first()

        assertEquals(null, TestAircraft.answer<String?> { commands.shootPhoto(it) })
        withTimeout(TestAircraft.WAIT_MS) { remaining.first { it < before } }
        Unit
    }

    @Test
    fun gimbalRotationReachesTheGimbalAndAnswers() = runBlocking {
        val answer = TestAircraft.answer<String?> {
            GimbalCommander().rotateByAngle(-30.0, 20.0, null, LFCGimbalRotationMode.Absolute, 1.0, it)
        }
        assertEquals(null, answer)
        // The source may emit a zero pitch before the rotation lands, so the first non-zero pitch
        // is awaited. Pitch and yaw must then match the requested -30 and 20 degrees within 0.01.
        val attitude = withTimeout(TestAircraft.WAIT_MS) { GimbalAttitudeDataSource().attitudesSource.first { it.pitch != 0.0 } }
        assertEquals(-30.0, attitude.pitch, 0.01)
        assertEquals(20.0, attitude.yaw, 0.01)
    }
}
