/*
 * Reports how far the device has moved vertically since a captured baseline, as a StateFlow of
 * meters. If the device has a pressure sensor, readings arrive through the SensorEventListener
 * callbacks once registerSensor is called. Otherwise, GPS altitude is taken from the location
 * flow, which is collected in the application scope from construction. Both paths store their
 * latest altitude and call updateAltitudeDifference. captureBaseline, which isAltitudeReliable
 * also calls, copies the current readings as the zero point. registerSensor and unregisterSensor
 * should be called in pairs.
 */
package com.mibelio.litchipilot.data

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.Build
import javax.inject.Inject
import javax.inject.Singleton
import app.di2.ApplicationScope
import com.mibelio.litchipilot.util.MathUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Tracks the device's altitude change since the last captured baseline, using the pressure sensor
 * when present and the GPS altitude otherwise.
 */
@Singleton
class DeviceAltitudeRepository @Inject constructor(
    private val locationRepository: LocationRepository,
    private val preferenceRepository: PreferenceRepository,
    private val sensorManager: SensorManager,
    @ApplicationScope private val externalScope: CoroutineScope,
) : SensorEventListener {
    /**
     * Null when the device has no pressure sensor; every sensor check and the choice of altitude
     * source depend on this.
     */
    private val altitudeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE)
    /**
     * Location vertical accuracy exists only from API 26 (O), so older devices always report an
     * accuracy of 0.
     */
    private val hasVerticalAccuracySupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    private var sensorAccuracy = 0
    private var sensorAltitude = 0.0
    /**
     * Pressure altitude saved by captureBaseline; the published difference is measured from it.
     */
    private var baselineSensorAltitude = 0.0

    private var gpsAltitude = 0.0
    /**
     * GPS altitude saved by captureBaseline; it is used only when there is no pressure sensor.
     */
    private var baselineGpsAltitude = 0.0

    private var gpsVerticalAccuracy = 0.0

    private val altitudeFlow = MutableStateFlow(0.0)
    var altitudeDifferenceFlow: StateFlow<Double> = altitudeFlow.asStateFlow()

    /**
     * The GPS path runs even when a pressure sensor exists, so the GPS baseline stays current for
     * either source.
     */
    init {
        externalScope.launch {
            locationRepository.locationFlow.collect {
                if (isAltitudeUsable(it) && it != null) {
                    gpsVerticalAccuracy = getVerticalAccuracyOrZero(it)

                    // Accepts a fix only if its accuracy is between 0 and the follow limit. For
                    // example, with a 5 m limit, 3.5 m is accepted and 7 m is ignored, which keeps
                    // the last accepted altitude. An accuracy of 0 from getVerticalAccuracyOrZero
                    // always passes.
                    if (0.0 <= gpsVerticalAccuracy && gpsVerticalAccuracy <= preferenceRepository.getFollowAccuracyMeters()) {
                        gpsAltitude = it.altitude
                        updateAltitudeDifference()
                    }
                }
            }
        }
    }

    private fun isAltitudeUsable(it: Location?) = it != null && MathUtils.isValidLocation(it) && it.hasAltitude()

    fun unregisterSensor() {
        if (hasAltitudeSensor())
            sensorManager.unregisterListener(this, altitudeSensor)
    }

    fun registerSensor() {
        if (hasAltitudeSensor())
            sensorManager.registerListener(
                this,
                altitudeSensor,
                SensorManager.SENSOR_DELAY_FASTEST,
            )
    }

    /**
     * Check if the device has an altitude sensor
     */
    fun hasAltitudeSensor(): Boolean {
        return altitudeSensor != null
    }

    /**
     * do an internal update to gather the baseline altitude
     */
    fun isAltitudeReliable(): Boolean {
        // Resets the baseline as a side effect, so the published difference drops to 0 whenever
        // reliability is checked.
        captureBaseline()

        return if (hasAltitudeSensor()) {
            true
        } else {
            val lastLocation = locationRepository.locationFlow.value

            // isAltitudeUsable rejects null first, so the following non-null assertion holds.
            isAltitudeUsable(lastLocation) && run {
                val minimum = preferenceRepository.getFollowAccuracyMeters()
                val accuracy = getVerticalAccuracyOrZero(lastLocation!!)
                0.0 <= accuracy && accuracy <= minimum
            }
        }
    }

    /**
     * Returns 0.0 when the API level or the fix lacks vertical accuracy, and 0.0 passes the
     * callers' accuracy checks.
     */
    fun getVerticalAccuracyOrZero(location: Location): Double {
        val accuracy = if (hasVerticalAccuracySupport && location.hasVerticalAccuracy()) {
            location.verticalAccuracyMeters.toDouble()
        } else {0.0}
        return accuracy
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        if (sensorAccuracy != accuracy) {
            sensorAccuracy = accuracy
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // Converts pressure in hPa to meters against standard sea-level pressure. The absolute
        // value shifts with the weather, but that offset cancels out in the difference from the
        // baseline.
        val sensorAltitudeNow = SensorManager.getAltitude(
            SensorManager.PRESSURE_STANDARD_ATMOSPHERE,
            event!!.values[0],
        )

        sensorAltitude = sensorAltitudeNow.toDouble()

        updateAltitudeDifference()
    }

    fun captureBaseline() {
        baselineSensorAltitude = sensorAltitude
        baselineGpsAltitude = gpsAltitude

        updateAltitudeDifference()
    }

    /**
     * The source is chosen by whether a sensor exists, not by whether it is registered. For
     * example, a baseline of 100.0 and a current reading of 102.5 publish 2.5.
     */
    fun updateAltitudeDifference() {
        altitudeFlow.value = if (hasAltitudeSensor()) {
            sensorAltitude - baselineSensorAltitude
        } else {
            gpsAltitude - baselineGpsAltitude
        }
    }

    companion object {
        private val TAG = DeviceAltitudeRepository::class.simpleName
    }
}
