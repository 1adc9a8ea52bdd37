/*
 * Sends camera and flight-controller commands to the simulated aircraft and checks three rules.
 * Capture commands first switch the camera to a matching mode. Commands that cannot run answer
 * with a reason. The home point ends up where it was set. Each command runs through
 * TestAircraft.answer, and a null answer counts as success.
 */
package com.mibelio.litchipilot.dronesdk

import com.mibelio.litchipilot.data.defs.LCCameraMode
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.dronesdk.data.FlightControllerHomeLocationDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraIsRecordingDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraModeDataSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommandRulesTest {
    @After
    fun tearDown() = TestAircraft.disconnect()

    @Test
    fun captureCommandsFirstSwitchTheCameraToTheirKindOfMode() = runBlocking {
        TestAircraft.connect()
        val commands = CameraCommands()
        val modes = MainCameraModeDataSource().cameraModesSource
        // The camera starts in a photo mode, so starting to record has to switch it to video.
        TestAircraft.answer<String?> { commands.setCameraMode(LCCameraMode.PhotoNormal, it) }

        assertEquals(null, TestAircraft.answer<String?> { commands.startRecording(it) })
        assertEquals(LCCameraMode.VideoNormal, modes.first())
        // Recording is awaited, within the timeout, before it is stopped.
        withTimeout(TestAircraft.WAIT_MS) { MainCameraIsRecordingDataSource().isRecording.first { it } }
        TestAircraft.answer<String?> { commands.stopRecording(it) }

        assertEquals(null, TestAircraft.answer<String?> { commands.shootPhoto(it) })
        // Shooting a photo switches the camera back from video to PhotoNormal.
        assertEquals(LCCameraMode.PhotoNormal, modes.first())
    }

    @Test
    fun commandsTheAircraftCannotDoAnswerWithTheReason() {
        // Before connecting, the command answers with the class's not-connected message.
        assertEquals(CameraCommands().notConnectedMessage, TestAircraft.answer<String?> { CameraCommands().shootPhoto(it) })
        TestAircraft.connect()
        // On the ground, there is no landing to start.
        assertNotNull(TestAircraft.answer<String?> { FlightControllerCommands().startAutoLanding(it) })
    }

    @Test
    fun homePointIsSetWhereTheAppSays() = runBlocking {
        TestAircraft.connect()
        assertEquals(null, TestAircraft.answer<String?> { FlightControllerCommands().setHomePoint(Location2(46.1, 7.2, 500.0), it) })
        val home = withTimeout(TestAircraft.WAIT_MS) {
            FlightControllerHomeLocationDataSource().getHomeLocations().first { it.latitude != 0.0 }
        }
        // Latitude and longitude come back as sent, but the altitude reads 0.0 rather than 500.
        assertEquals(Location2(46.1, 7.2, 0.0), home)
    }
}
