/*
 * Turns Android motion sensor readings into a compass heading in degrees, published through the
 * azimuth StateFlow. It uses the rotation vector sensor when the device has one and otherwise
 * pairs the accelerometer with the magnetometer, smoothing those two with a low-pass filter.
 * Callers start delivery with register and stop it with unregister. Each sensor event stores its
 * values and calls updateOrientation, which limits its own rate, builds a rotation matrix, remaps
 * it for the display rotation and for steep tilt, and writes the resulting azimuth.
 */
package com.mibelio.litchipilot.data

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import android.util.Log
import android.view.Surface
import android.view.WindowManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.math.abs

@Singleton
class CompassRepository @Inject constructor(
    private val sensorManager: SensorManager,
    private val windowManager: WindowManager,
) : SensorEventListener {

    /**
     * Looked up once at construction, and its presence decides which sensors register, unregister
     * and updateOrientation use.
     */
    private var rotationSensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    private var accelerometer: Sensor? = null
    private var magnetometer: Sensor? = null
    /**
     * Latest rotation vector values; this stays null on devices without that sensor, which sends
     * updateOrientation down the accelerometer and magnetometer path.
     */
    private var rotationVector: FloatArray? = null
    /**
     * Last accuracy reported by onAccuracyChanged, read only to log an unreliable state.
     */
    private var accuracy: Int = 0
    /**
     * Elapsed-realtime millisecond before which updateOrientation returns without doing any work.
     */
    private var nextUpdateTime: Long = 0

    private var lastRotation: Int = 0

    private val rotationMatrix = FloatArray(9)
    /**
     * Smoothed accelerometer and magnetometer readings that start at zero, so the filter needs
     * several samples to approach the true values.
     */
    private var gravity = FloatArray(3)
    private var geomagnetic = FloatArray(3)

    /**
     * Heading in degrees from -180 to 180, which is where getOrientation's radian azimuth lands
     * after conversion; it is 0 before the first update.
     */
    private val _azimuth = MutableStateFlow<Double>(0.0)
    var azimuth: StateFlow<Double> = _azimuth.asStateFlow()

    companion object {
        private const val TAG = "CompassRepository"
        // 100 ms = 100,000 micro seconds
        const val SENSOR_DELAY_US = 100000
        // Weight given to each new sample in lowPass; higher values follow changes faster but let
        // more noise through.
        const val LOW_PASS_ALPHA = 0.45f
    }

    /**
     * The fallback sensors are only looked up when no rotation vector sensor exists.
     */
    init {
        // Check if there is rotation vector sensor.
        if (rotationSensor == null) {
            Log.d(TAG, "Rotation vector sensor not supported on device, " +
                    "falling back to accelerometer and magnetic field.")
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        }
    }

    fun unregister() {
        if (hasRotationSensor()) {
            sensorManager.unregisterListener(this, rotationSensor)
        } else {
            sensorManager.unregisterListener(this, accelerometer)
            sensorManager.unregisterListener(this, magnetometer)
        }
    }

    /**
     * Registers the same sensors that unregister later removes, each asking for a sample every
     * SENSOR_DELAY_US microseconds.
     */
    fun register() {
        if (hasRotationSensor()) {
            sensorManager.registerListener(this, rotationSensor, SENSOR_DELAY_US)
        } else {
            sensorManager.registerListener(this, accelerometer, SENSOR_DELAY_US)
            sensorManager.registerListener(this, magnetometer, SENSOR_DELAY_US)
        }
    }

    fun hasRotationSensor(): Boolean {
        return rotationSensor != null
    }

    /**
     * Exponential smoothing that updates output in place and returns it, while a null output
     * returns input unchanged. With output 0 and input 9.8 the result is 0 + 0.45 × 9.8 = 4.41,
     * and a second 9.8 gives 4.41 + 0.45 × 5.39 ≈ 6.84.
     */
    protected fun lowPass(input: FloatArray, output: FloatArray?): FloatArray {
        if (output == null) return input
        for (i in input.indices) {
            output[i] = output[i] + LOW_PASS_ALPHA * (input[i] - output[i])
        }
        return output
    }

    protected fun updateOrientation() {
        val elapsed = SystemClock.elapsedRealtime();
        // Sensors deliver about every 100 ms, but this gate lets through at most one heading per
        // 200 ms window.
        if (elapsed < nextUpdateTime) return;
        // A stored rotation vector takes priority; otherwise the matrix is built from the filtered
        // gravity and magnetic readings.
        val rotation = rotationVector
        if (rotation!= null) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, rotation)
        } else {
            SensorManager.getRotationMatrix(rotationMatrix, null,
                gravity, geomagnetic)
        }
        val rot = windowManager.defaultDisplay.rotation
        if (lastRotation != rot) {
            lastRotation = rot
        }
        val worldAxisForDeviceAxisX: Int
        val worldAxisForDeviceAxisY: Int
        val adjustedRotationMatrix = FloatArray(9)
        // Maps the device axes to the screen's current orientation so the heading follows the top
        // of the display; for example, ROTATION_90 sends device X to world Y and device Y to minus
        // X.
        when (rot) {
            Surface.ROTATION_90 -> {
                worldAxisForDeviceAxisX = SensorManager.AXIS_Y;
                worldAxisForDeviceAxisY = SensorManager.AXIS_MINUS_X
            }
            Surface.ROTATION_180 -> {
                worldAxisForDeviceAxisX = SensorManager.AXIS_MINUS_X;
                worldAxisForDeviceAxisY = SensorManager.AXIS_MINUS_Y
            }
            Surface.ROTATION_270 -> {
                worldAxisForDeviceAxisX = SensorManager.AXIS_MINUS_Y;
                worldAxisForDeviceAxisY = SensorManager.AXIS_X;
            }
            Surface.ROTATION_0 -> {
                worldAxisForDeviceAxisX = SensorManager.AXIS_X;
                worldAxisForDeviceAxisY = SensorManager.AXIS_Y
            }
            else -> {
                worldAxisForDeviceAxisX = SensorManager.AXIS_X;
                worldAxisForDeviceAxisY = SensorManager.AXIS_Y
            }
        }
        // Remap the matrix based on current device/activity rotation.
        SensorManager.remapCoordinateSystem(rotationMatrix, worldAxisForDeviceAxisX,
            worldAxisForDeviceAxisY, adjustedRotationMatrix)
        
        val orientationData = FloatArray(3)
        SensorManager.getOrientation(adjustedRotationMatrix, orientationData)
        
        // Choose other axes when pitch or roll is steep.
        val value = orientationData[1]
        val remappedX: Int
        val remappedY: Int
        if (value < -Math.PI / 4) {
            when (rot) {
                Surface.ROTATION_90 -> {
                    remappedX = SensorManager.AXIS_Z; remappedY = SensorManager.AXIS_MINUS_X
                }
                Surface.ROTATION_180 -> {
                    remappedX = SensorManager.AXIS_MINUS_X; remappedY = SensorManager.AXIS_MINUS_Z
                }
                Surface.ROTATION_270 -> {
                    remappedX = SensorManager.AXIS_MINUS_Z; remappedY = SensorManager.AXIS_X
                }
                Surface.ROTATION_0 -> {
                    remappedX = SensorManager.AXIS_X; remappedY = SensorManager.AXIS_Z
                }
                else -> {
                    remappedX = SensorManager.AXIS_X; remappedY = SensorManager.AXIS_Z
                }
            }
        } else if (value > Math.PI / 4) {
            when (rot) {
                Surface.ROTATION_90 -> {
                    remappedX = SensorManager.AXIS_MINUS_Z; remappedY = SensorManager.AXIS_MINUS_X
                }
                Surface.ROTATION_180 -> {
                    remappedX = SensorManager.AXIS_MINUS_X; remappedY = SensorManager.AXIS_Z
                }
                Surface.ROTATION_270 -> {
                    remappedX = SensorManager.AXIS_Z; remappedY = SensorManager.AXIS_X
                }
                Surface.ROTATION_0 -> {
                    remappedX = SensorManager.AXIS_X; remappedY = SensorManager.AXIS_MINUS_Z
                }
                else -> {
                    remappedX = SensorManager.AXIS_X; remappedY = SensorManager.AXIS_MINUS_Z
                }
            }
        } else if (abs(orientationData[2]) > Math.PI / 2) {
            when (rot) {
                Surface.ROTATION_90 -> {
                    remappedX = SensorManager.AXIS_MINUS_Y; remappedY = SensorManager.AXIS_MINUS_X
                }
                Surface.ROTATION_180 -> {
                    remappedX = SensorManager.AXIS_MINUS_X; remappedY = SensorManager.AXIS_Y
                }
                Surface.ROTATION_270 -> {
                    remappedX = SensorManager.AXIS_Y; remappedY = SensorManager.AXIS_X
                }
                Surface.ROTATION_0 -> {
                    remappedX = SensorManager.AXIS_X; remappedY = SensorManager.AXIS_MINUS_Y
                }
                else -> {
                    remappedX = SensorManager.AXIS_X; remappedY = SensorManager.AXIS_MINUS_Y
                }
            }
        } else {
            remappedX = worldAxisForDeviceAxisX
            remappedY = worldAxisForDeviceAxisY
        }
        // Update adjustedRotationMatrix by adjusted rotation values.
        SensorManager.remapCoordinateSystem(rotationMatrix, remappedX, remappedY, adjustedRotationMatrix)
        // Transform rotation matrix into azimuth/pitch/roll
        SensorManager.getOrientation(adjustedRotationMatrix, orientationData)
        // Azimuth from getOrientation is in radians from -π to π, so 1.5708 rad becomes 90.0
        // degrees.
        _azimuth.value = Math.toDegrees(orientationData[0].toDouble())

        nextUpdateTime = elapsed + 200; // 5 times per second
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        if (this.accuracy != accuracy) {
            this.accuracy = accuracy
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // An unreliable accuracy only logs a message, and the reading is still used.
        if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
            Log.d(TAG, "Compass sensor is unreliable, device calibration is needed.")
        }
        // Each branch keeps the latest values of its sensor type and then tries an update, so the
        // fallback path always combines the newest accelerometer and magnetometer data.
        when (event!!.sensor.type) {
            Sensor.TYPE_ROTATION_VECTOR -> {
                rotationVector = event.values;
                updateOrientation()
            }
            Sensor.TYPE_ACCELEROMETER -> {
                gravity = lowPass(event.values, gravity)
                updateOrientation()
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                geomagnetic = lowPass(event.values, geomagnetic)
                updateOrientation()
            }
        }
    }
}
