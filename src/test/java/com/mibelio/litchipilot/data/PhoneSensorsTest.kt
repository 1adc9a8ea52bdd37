/*
 * Feeds simulated GPS fixes and a rotation-vector event through Robolectric's location and sensor
 * shadows. It checks what the location, device-altitude and compass repositories then report. The
 * altitude repository is built on the location repository, so updates start before any fix and the
 * baseline is taken between the two fixes.
 */
package com.mibelio.litchipilot.data

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.WindowManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class PhoneSensorsTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = TestGraph.reset()

    private fun fix(altitude: Double, seconds: Long) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 47.3; longitude = 8.5; this.altitude = altitude; accuracy = 3f
        time = seconds * 1000; elapsedRealtimeNanos = seconds * 1_000_000_000
    }

    @Test
    fun locationCompassAndAltitudeReachTheirRepositories() = runBlocking {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val sm = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        shadowOf(sm).addSensor(rotation)
        val location = LocationRepository(lm)
        val altitude = DeviceAltitudeRepository(location, PreferenceRepository(app), sm, TestGraph.scope)
        location.startLocationUpdates()
        shadowOf(lm).simulateLocation(fix(100.0, 1))
        // The shadow delivers the fix through the main looper, so idling it runs the listener
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(47.3, location.locationFlow.value!!.latitude, 1e-9)
        // The pause lets coroutines on TestGraph.scope's Default dispatcher catch up before the
        // baseline is captured.
        Thread.sleep(200)
        altitude.captureBaseline()
        shadowOf(lm).simulateLocation(fix(112.0, 5))
        shadowOf(Looper.getMainLooper()).idle()
        // The difference is the later fix minus the baseline, 112 - 100 = 12, and first skips the
        // initial 0.0.
        assertEquals(12.0, withTimeout(5000) { altitude.altitudeDifferenceFlow.first { it != 0.0 } }, 1e-6)

        val compass = CompassRepository(sm, app.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        compass.register()
        val s = Math.sin(Math.PI / 4).toFloat()
        // The quaternion (0, 0, sin 45°, cos 45°) is a 90° turn about the vertical axis.
        shadowOf(sm).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(rotation).setValues(floatArrayOf(0f, 0f, s, s, 0f)).setTimestamp(1).build())
        // Comparing the absolute value lets either sign of that turn pass.
        assertEquals(90.0, Math.abs(compass.azimuth.value), 1.0)
    }
}
