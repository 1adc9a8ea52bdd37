/*
 * Runs the engine's orbit and follow flights on an EngineStand. Each ends by calling stopFlight,
 * which must return true and lead to error number -1. The orbit test adds up the change in bearing
 * from the centre while checking the radius at every step. The follow test moves a simulated phone
 * fix north and checks that the aircraft stays 8 m north of it.
 */
package com.mibelio.litchipilot.flightcontroller

import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import com.mibelio.litchipilot.util.MathUtils
import geometry.Vector3
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.math.abs

/** Flights around a point of interest and after the phone, until the pilot stops them. */
@RunWith(RobolectricTestRunner::class)
class OrbitAndFollowTest {
    private val stand = EngineStand()
    private val engine = stand.engine

    @After
    fun tearDown() = stand.close()

    @Test
    fun circlesThePointOfInterest() {
        val center = Vector3(10.0, 0.0, 4.0)
        // The centre is 10 m north at 4 m, and 5.0 is the radius the loop below checks.
        engine.startOrbit(stand.at(center.x, center.y, center.z), 5.0, 15.0, 4, 1, 0, true, -30f)
        // Measuring starts only once stepIndex reaches 1.
        stand.fly { engine.stepIndex.value == 1 }
        var last = center.angleDegreesTo(stand.position)
        var turned = 0.0
        stand.fly {
            val bearing = center.angleDegreesTo(stand.position)
            // Each step's angular difference is added up, so turned tracks the total rotation,
            // signed by direction. The loop ends after more than 120 degrees either way.
            turned += MathUtils.normalizedAngularDifference(last, bearing)
            last = bearing
            // At every step, the horizontal distance from the centre must stay within 1.5 m of 5
            // m.
            assertTrue(abs(stand.position.distanceXY(center) - 5.0) < 1.5)
            abs(turned) > 120.0
        }
        assertTrue(engine.stopFlight())
        assertEquals(-1, stand.flyToEnd())
    }

    @Test
    fun followsThePhoneAtItsDistance() {
        // Location updates are started before the first simulated fix is sent.
        stand.location.startLocationUpdates()
        var north = -8.0
        fun phoneAt(north: Double) = shadowOf(stand.locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            val at = stand.at(north, 0.0, 0.0)
            // Each fix has 3 m accuracy, 2 m/s speed heading north, and current wall-clock and
            // elapsed-realtime stamps.
            latitude = at.latitude; longitude = at.longitude; accuracy = 3f
            speed = 2f; bearing = 0f; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        phoneAt(north)
        // Follow is started only after the engine has a phone location.
        stand.fly { engine.gpsState.location != null }
        engine.startFollow()
        stand.fly { engine.flightState.value.state == LFCState.InFlight }
        stand.fly(15.0) {
            // 0.04 m per 20 ms step is 2 m/s, matching each fix's speed. Starting from -8, the
            // phone passes 4 m north after 300 steps, about 6 s, well inside the 15 s budget.
            north += 0.04
            phoneAt(north)
            // Done once the phone is past 4 m and the aircraft is within 1.5 m of a point 8 m
            // north of it. That 8 m is the gap at the start, with the phone at -8 and the aircraft
            // at home.
            north > 4.0 && abs(stand.position.x - north - 8.0) < 1.5
        }
        assertTrue(engine.stopFlight())
        assertEquals(-1, stand.flyToEnd())
    }
}
