/*
 * Flies a three-waypoint mission end to end on the simulated aircraft through a
 * LitchiDJIFlightController built by hand from the test graph's repositories. The test connects
 * through DroneConnectionRepository, turns the simulator on, and waits until the controller has a
 * location and a connection. After starting the flight, it polls every 50 ms: it pauses once on
 * reaching InFlight, records the closest horizontal approach to each waypoint, and stops at Ended.
 * It finally checks that every waypoint came within 1 m, that there is no error code, and that the
 * aircraft is back near the first waypoint.
 */
package com.mibelio.litchipilot.dronesdk

import android.content.Context
import android.hardware.SensorManager
import android.location.LocationManager
import android.view.WindowManager
import com.mibelio.litchipilot.data.CameraRepository
import com.mibelio.litchipilot.data.CompassRepository
import com.mibelio.litchipilot.data.DeviceAltitudeRepository
import com.mibelio.litchipilot.data.DroneConnectionRepository
import com.mibelio.litchipilot.data.DroneRepository
import com.mibelio.litchipilot.data.FlightStateRepository
import com.mibelio.litchipilot.data.GimbalRepository
import com.mibelio.litchipilot.data.LocationRepository
import com.mibelio.litchipilot.data.PreferenceRepository
import com.mibelio.litchipilot.data.RemoteControllerRepository
import com.mibelio.litchipilot.data.TestGraph
import com.mibelio.litchipilot.data.defs.LCParseFlight
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.data.defs.Waypoint
import com.mibelio.litchipilot.flightcontroller.LFCState
import com.mibelio.litchipilot.flightcontroller.components.LFCFinishAction
import com.mibelio.litchipilot.util.MathUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.math.cos

@RunWith(RobolectricTestRunner::class)
class OnboardMissionTest {
    /**
     * This is the simulator's start and the origin for at(). The east scale uses cos(47.3°) ≈
     * 0.678, so 8 m east adds about 8 / (6371000 × 0.678) rad ≈ 1.06e-4 degrees of longitude,
     * while 8 m north adds about 7.2e-5 degrees of latitude.
     */
    private val start = Location2(47.3, 8.5)

    // a point north and east of the start, in metres, at an altitude above take-off
    private fun at(north: Double, east: Double, altitude: Double) = Location2(
        start.latitude + Math.toDegrees(north / 6371000.0),
        start.longitude + Math.toDegrees(east / (6371000.0 * cos(Math.toRadians(start.latitude)))), altitude)

    @After
    fun tearDown() { TestAircraft.disconnect(); TestGraph.reset() }

    @Test
    fun uploadedMissionIsFlownByTheAircraftToItsEnd() = runBlocking {
        // connect's callback gives a flag and an error. Only the flag is passed on, and answer
        // blocks until it arrives or WAIT_MS runs out.
        val connected = TestAircraft.answer<Boolean> { done ->
            TestGraph.get(DroneConnectionRepository::class.java).connect(RuntimeEnvironment.getApplication()) { ok, _ -> done(ok) }
        }
        assertTrue(connected)
        val app = RuntimeEnvironment.getApplication()
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val location = LocationRepository(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // The controller gets the same repository instances the test graph holds, so it sees the
        // connection made above. The altitude and compass repositories are new objects over
        // Robolectric's sensor and window services.
        val controller = LitchiDJIFlightController(TestGraph.get(FlightStateRepository::class.java),
            TestGraph.get(RemoteControllerRepository::class.java), TestGraph.get(GimbalRepository::class.java),
            TestGraph.get(CameraRepository::class.java), TestGraph.get(DroneConnectionRepository::class.java),
            TestGraph.get(PreferenceRepository::class.java), TestGraph.get(DroneRepository::class.java), location,
            DeviceAltitudeRepository(location, TestGraph.get(PreferenceRepository::class.java), sensors, TestGraph.scope),
            CompassRepository(sensors, app.getSystemService(Context.WINDOW_SERVICE) as WindowManager))
        // The simulator starts at start, which is also the first waypoint at(0, 0, 2).
        assertEquals(null, TestAircraft.answer<String?> { DroneSimulatorCommands().toggleSimulator(start, it) })
        withTimeout(TestAircraft.WAIT_MS) {
            // Polls every 50 ms until the controller both has a non-zero latitude and reports
            // itself connected.
            while (controller.droneState.droneLocation.latitude == 0.0 || !controller.fcRepository.isConnected.value) delay(50)
        }
        // The route starts at the start point at 2 m, goes 8 m north at 2 m, then 8 m north and 8
        // m east at 3 m. With GoFirstWaypoint, the mission ends back at the first waypoint.
        val flight = LCParseFlight().apply {
            speedBase = 10.0
            finishAction = LFCFinishAction.GoFirstWaypoint
            waypoints = mutableListOf(Waypoint(location = at(0.0, 0.0, 2.0)), Waypoint(location = at(8.0, 0.0, 2.0)),
                Waypoint(location = at(8.0, 8.0, 3.0)))
        }

        controller.startFlight(flight, 0)

        // the closest the aircraft came to each waypoint, horizontally
        val closest = DoubleArray(3) { Double.MAX_VALUE }
        // flying turns true only after the pause check has run, and the loop cannot end before
        // that. A flight that reaches Ended without ever being seen in InFlight therefore times
        // out rather than passing.
        var flying = false
        // The whole route has 30 s. A timeout throws and fails the test.
        withTimeout(30_000) {
            while (!flying || controller.flightState.value.state != LFCState.Ended) {
                if (!flying && controller.flightState.value.state == LFCState.InFlight) {
                    // the play button sees the flight running, and no pause stops the monitor while the drone flies on
                    assertTrue(controller.isFlightRunning)
                    // pause is called mid-flight, and the state must still read InFlight straight
                    // after.
                    controller.pause()
                    assertEquals(LFCState.InFlight, controller.flightState.value.state)
                    flying = true
                }
                val here = controller.droneState.droneLocation
                // closest is indexed like flight.waypoints, so its size of 3 must match the number
                // of waypoints.
                flight.waypoints.forEachIndexed { i, wp ->
                    closest[i] = minOf(closest[i], MathUtils.distanceMeters(here.latitude, here.longitude,
                        wp.location.latitude, wp.location.longitude).toDouble())
                }
                delay(50)
            }
        }
        // Every waypoint must have come within 1 m in some sample. At 10 m/s and about 50 ms
        // between samples, the aircraft moves roughly 0.5 m per sample, so a close pass still
        // registers.
        closest.forEach { assertTrue("closest ${closest.toList()}", it < 1.0) }
        // The flight must end with no error code.
        assertNull(controller.flightState.value.errorCode)
        // back at the first waypoint, where the mission ended
        val here = controller.droneState.droneLocation
        // The end point is allowed 1.5 m, which is looser than the 1 m used for passing.
        assertTrue(MathUtils.distanceMeters(here.latitude, here.longitude, flight.waypoints[0].location.latitude,
            flight.waypoints[0].location.longitude) < 1.5)
        // Reached only if every assertion above held. Otherwise tearDown still disconnects and
        // resets the graph.
        controller.release()
    }
}
