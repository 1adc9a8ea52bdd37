/*
 * Flies missions on a fresh EngineStand for each test and checks the path, the finish action and
 * the number flyToEnd returns. Each test builds a mission from north/east/up points with
 * EngineStand.mission and starts it with startFlight. It then moves the test clock with fly or
 * wait and asserts on the aircraft's local position. After each test the stand is closed, which
 * stops any flight still running.
 */
package com.mibelio.litchipilot.flightcontroller

import com.mibelio.litchipilot.data.TestGraph
import com.mibelio.litchipilot.dronesdk.TestAircraft
import com.mibelio.litchipilot.flightcontroller.components.LFCFinishAction
import com.mibelio.litchipilot.flightcontroller.defs.LFCFlightMode
import geometry.Vector3
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Waypoint missions flown by the engine through virtual sticks on the simulated aircraft. */
@RunWith(RobolectricTestRunner::class)
class MissionFlightTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own stand. The stand's init
     * has already connected and waited for the engine's local origin and a positive velocity
     * limit.
     */
    private val stand = EngineStand()
    private val engine = stand.engine

    @After
    fun tearDown() = stand.close()

    @Test
    fun takesOffAndPassesTheWaypointsThenFliesBackToTheFirst() {
        // The fourth point repeats the first. Only the first three are sent as the mission, and
        // the fourth is where GoFirstWaypoint must bring the aircraft back.
        val points = arrayOf(Vector3(0.0, 0.0, 3.0), Vector3(7.0, 0.0, 3.0), Vector3(7.0, 7.0, 4.0), Vector3(0.0, 0.0, 3.0))
        engine.startFlight(stand.mission(LFCFinishAction.GoFirstWaypoint, 8.0, *points.sliceArray(0..2)), 0)
        var passed = 0
        stand.fly(25.0) {
            // passed advances only when the current target is within 1.5 m, so the points must be
            // reached in order. Once the fourth is reached, passed is 4, the lambda returns true,
            // and fly stops before points[4] would be read.
            if (stand.position.distance(points[passed]) < 1.5) passed++
            passed == points.size
        }
        // -2 is the error number these tests expect from a mission that ran through to its finish
        // action.
        assertEquals(-2, stand.flyToEnd())
    }

    @Test
    fun landsAtTheEnd() {
        // Keeps isLandingConfirmNeeded collected for the whole test, as the app's screens would
        // collect it.
        val prompt = TestGraph.scope.launch { stand.fc.isLandingConfirmNeeded.collect {} }
        engine.startFlight(stand.mission(LFCFinishAction.AutoLand, 8.0, Vector3(0.0, 0.0, 3.0), Vector3(4.0, 0.0, 3.0)), 0)
        assertEquals(-2, stand.flyToEnd())
        stand.fly { stand.fc.isLandingConfirmNeeded.value }
        // The landing prompt comes with the aircraft over the last waypoint, 4 m north, within 1.5
        // m.
        assertEquals(4.0, stand.position.x, 1.5)
        assertEquals(null, TestAircraft.answer<String?> { stand.fc.commands.confirmLanding(it) })
        stand.fly { !stand.fc.isFlying.value }
        prompt.cancel()
    }

    @Test
    fun returnsHomeAtTheEnd() {
        // The go-home height of 20 m is set before the mission starts.
        assertEquals(null, TestAircraft.answer<String?> { stand.fc.commands.setGoHomeHeight(20, it) })
        engine.startFlight(stand.mission(LFCFinishAction.GoHome, 8.0, Vector3(0.0, 0.0, 3.0), Vector3(6.0, 0.0, 3.0)), 0)
        assertEquals(-2, stand.flyToEnd())
        // Right as the mission ends, the aircraft is still near the last point 6 m north, not yet
        // home.
        assertTrue(stand.position.x > 4.0)
        stand.fly { engine.droneState.flightMode == LFCFlightMode.AutoLanding }
        // The aircraft must land within 1 m of home horizontally.
        assertEquals(0.0, stand.position.lengthXY, 1.0)
    }

    @Test
    fun pausesHoldingItsPlaceAndResumes() {
        engine.startFlight(stand.mission(LFCFinishAction.NoAction, 8.0, Vector3(0.0, 0.0, 3.0), Vector3(10.0, 0.0, 3.0)), 0)
        stand.fly { stand.position.x > 3.0 }
        engine.pause()
        assertTrue(engine.isPaused)
        // The aircraft gets 1.5 s to settle first. Only its drift over the next 1 s is measured,
        // and it may be at most 0.3 m.
        stand.wait(1.5)
        val held = stand.position
        stand.wait(1.0)
        assertEquals(0.0, stand.position.distance(held), 0.3)
        engine.resume()
        assertEquals(-2, stand.flyToEnd())
        assertEquals(10.0, stand.position.x, 1.5)
    }

    @Test
    fun losingTheAircraftEndsTheMissionWithError3() {
        engine.startFlight(stand.mission(LFCFinishAction.GoHome, 8.0, Vector3(0.0, 0.0, 3.0), Vector3(10.0, 0.0, 3.0)), 0)
        stand.fly { engine.flightState.value.state == LFCState.InFlight }
        // Destroying the SDK mid-flight must end the mission with error number 3 and leave the
        // engine no longer running.
        TestAircraft.disconnect()
        assertEquals(3, stand.flyToEnd())
        assertFalse(engine.isFlightRunning)
    }
}
