package com.mibelio.litchipilot.flightcontroller

import android.content.Context
import android.hardware.SensorManager
import android.location.LocationManager
import android.os.Looper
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
import com.mibelio.litchipilot.dronesdk.DroneSimulatorCommands
import com.mibelio.litchipilot.dronesdk.TestAircraft
import com.mibelio.litchipilot.flightcontroller.components.LFCFinishAction
import com.mibelio.litchipilot.util.CoordinateConverter
import geometry.Vector3
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The flight engine built with the arguments its provider passes, joined to the stand-in aircraft
 * through the app's own connection and simulator switch. The test's clock runs alongside the
 * aircraft's.
 */
class EngineStand {
    val app = RuntimeEnvironment.getApplication()
    private fun <T> get(c: Class<T>) = TestGraph.get(c)
    val fc = get(FlightStateRepository::class.java)
    val drone = get(DroneRepository::class.java)
    val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val location = LocationRepository(locations)
    private val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    val engine = LitchiFlightController(get(FlightStateRepository::class.java), get(RemoteControllerRepository::class.java),
        get(GimbalRepository::class.java), get(CameraRepository::class.java), get(DroneConnectionRepository::class.java),
        get(PreferenceRepository::class.java), drone, location,
        DeviceAltitudeRepository(location, get(PreferenceRepository::class.java), sensors, TestGraph.scope),
        CompassRepository(sensors, app.getSystemService(Context.WINDOW_SERVICE) as WindowManager))

    // what the provider and the screens keep collected while the app runs
    private val screens = listOf(TestGraph.scope.launch { fc.isConnected.collect {} },
        TestGraph.scope.launch { drone.droneProductStateFlow.collect {} })

    private var lastStep = System.nanoTime()

    init {
        get(DroneConnectionRepository::class.java).connect(app)
        DroneSimulatorCommands().toggleSimulator(HOME)
        fly { engine.localOriginSet && drone.droneProductStateFlow.value.maxVelocities.pitchRoll > 0.0 }
    }

    /** Lets [seconds] pass at most until [done]. */
    fun fly(seconds: Double = 20.0, done: () -> Boolean) {
        repeat((seconds * 50).toInt()) {
            if (done()) return
            step()
        }
        assertTrue("not done in $seconds s (state ${engine.flightState.value})", done())
    }

    fun wait(seconds: Double) = repeat((seconds * 50).toInt()) { step() }

    /** The aircraft's clock runs in real time, so the test's follows it. */
    private fun step() {
        Thread.sleep(20)
        val now = System.nanoTime()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastStep))
        lastStep = now
    }

    /** Waits for the started (or stopped) flight to end, and gives its error number. */
    fun flyToEnd(seconds: Double = 30.0): Int {
        fly(seconds) { engine.flightState.value.state == LFCState.Ended }
        return engine.flightState.value.errorNumber
    }

    /** The aircraft's place in metres north, east and up of home. */
    val position: Vector3 get() = CoordinateConverter.geoToLocal(fc.droneLocation.value, HOME, CoordinateConverter.cosLatitude(HOME))

    fun at(north: Double, east: Double, up: Double) = CoordinateConverter.localToGeo(Vector3(north, east, up), HOME, CoordinateConverter.cosLatitude(HOME))

    /** A mission through points given as (north, east, up) metres from home. */
    fun mission(finish: LFCFinishAction, speed: Double, vararg points: Vector3) = LCParseFlight().apply {
        cruisingSpeed = speed
        maxSpeed = speed
        finishAction = finish
        points.forEach { addWaypoint(at(it.x, it.y, it.z)) }
        computeTrajectory(drone.droneProductStateFlow.value)
    }

    fun close() {
        if (engine.stopFlight()) flyToEnd()
        engine.release()
        screens.forEach { it.cancel() }
        TestAircraft.disconnect()
        TestGraph.reset()
    }

    companion object {
        val HOME = Location2(47.3, 8.5)
    }
}
