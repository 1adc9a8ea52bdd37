/*
 * Turns the gap between positionSetpoint and the measured position into a three-axis command left
 * in outputX, outputY and outputZ. updateFull runs a cascade: limitMagnitude shapes the position
 * error into a velocity target, feedforwardTarget from computeFeedforwardTarget is added, and a
 * filtered PID on the velocity error gives an acceleration that is clamped to the repository's
 * maxVelocities and to currentMaxSpeed. updateSimple instead runs one PID on the shaped position
 * error. Integrals, filter states, previousError and the limit flags carry over between calls
 * until configureGains or resetState clears them.
 */
package com.mibelio.litchipilot.flightcontroller.controllers

import android.util.Log
import com.mibelio.litchipilot.data.DroneRepository
import com.mibelio.litchipilot.data.defs.LCDroneModel
import com.mibelio.litchipilot.flightcontroller.FlightControllerFlags
import com.mibelio.litchipilot.util.MathUtils
import geometry.DroneState
import geometry.Vector3
import geometry.div
import geometry.minus
import geometry.plus
import geometry.times
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Position controller that turns a position setpoint into an acceleration
 * command (outputX, outputY, outputZ).
 */
class PositionController(private val droneRepository: DroneRepository) {
    companion object {
        val TAG = PositionController::class.simpleName

        const val DEFAULT_POSITION_KP = 1.5

        // Default max acceleration
        const val DEFAULT_MAX_ACCEL = 1.5

        const val DEFAULT_SCALE = 2.25
    }

    /**
     * Speed limit that updateFull applies to the output's overall length; it jumps up to
     * targetMaxSpeed at once but falls toward it by maxAcceleration per second.
     */
    var currentMaxSpeed = 0.0
    var targetMaxSpeed = 0.0
    var maxAcceleration = DEFAULT_MAX_ACCEL
    var scaleFactor = 1.0
    var integralGain = 0.0
        private set
    var derivativeGain = 0.0
        private set
    /**
     * Proportional weight on the shaped position error in updateSimple.
     */
    val errorGain = 1.0
    var velocityFeedforward = 0.0
    var accelFeedforward = 0.0
    var positionKp = 1.0
    var velKp = 0.0
    var velKi = 0.0
    var velKd = 0.0
    /**
     * For each of the three cutoff frequencies, 0.0 gives an RC of zero and a blend factor of
     * dt/dt = 1, so that stage passes its input through unfiltered.
     */
    var inputCutoffFreq = 0.0
    var derivCutoffFreq = 0.0
    var accelCutoffFreq = 0.0
    var outputX = 0.0
    var outputY = 0.0
    var outputZ = 0.0
    /**
     * The three limit flags are written at the end of updateFull and read at the start of the next
     * call to keep the integrator from growing along saturated axes.
     */
    var isSpeedLimited = false
    var isXyLimited = false
    var isZLimited = false
    var positionSetpoint = Vector3()
    var positionError = Vector3()
    var velocityTarget = Vector3()
    var velocityError = Vector3()
    var feedforwardTarget = Vector3()
    var accelError = Vector3()
    /**
     * Integral of the filtered velocity error, used only by updateFull; positionIntegral below is
     * updateSimple's own integral.
     */
    var accelIntegral = Vector3()
    var accelDerivative = Vector3()
    var accelTarget = Vector3()
    var accelTargetFilter = Vector3()
    var positionIntegral = Vector3()
    /**
     * Shaped position error from the previous updateSimple call; after a reset it is zero, so the
     * first derivative term is the whole error divided by dt.
     */
    var previousError = Vector3()

    /**
     * When FlightControllerFlags.enabled is set, the velocity-loop gains already held are kept
     * and only logged. In every case currentMaxSpeed drops to zero, so the next updateFull jumps
     * straight to targetMaxSpeed.
     */
    fun configureGains() {
        currentMaxSpeed = 0.0
        if (!FlightControllerFlags.enabled) {
            // Default velocity-loop gains and filter settings.
            velKp = 2.0
            velKi = 1.0
            velKd = 0.5
            inputCutoffFreq = 0.1
            derivCutoffFreq = 0.1
            accelCutoffFreq = 0.0
            velocityFeedforward = 1.0
            accelFeedforward = 0.65
        }
        Log.d(
            TAG, "using velo kP=" + velKp + " kI=" + velKi + " kD=" + velKd + " / _input_cutoff_freq=" + inputCutoffFreq
                    + " _deriv_cutoff_freq=" + derivCutoffFreq + " _accel_cutoff_freq=" + accelCutoffFreq
        )
        Log.d(
            TAG,
            "using _vel_feedforward_k=" + velocityFeedforward + " _accel_feedforward_k=" + accelFeedforward
        )
        // New gains start from a zeroed integrator, derivative and filter rather than state built
        // up under the old ones.
        this.resetState()
    }

    /**
     * Leaves currentMaxSpeed, the setpoint, feedforwardTarget and the last outputs untouched.
     */
    fun resetState() {
        positionIntegral = Vector3()
        accelIntegral = Vector3()
        accelDerivative = Vector3()
        accelError = Vector3()
        previousError = Vector3()
        isXyLimited = false
        isZLimited = false
        isSpeedLimited = false
        accelTargetFilter = Vector3()
    }

    /**
     * A raised targetMaxSpeed takes effect in full on the next updateFull; a lowered one is
     * reached gradually at maxAcceleration per second.
     */
    fun setLimits(targetMaxSpeed: Double, maxAcceleration: Double) {
        this.targetMaxSpeed = targetMaxSpeed
        this.maxAcceleration = maxAcceleration
    }

    /**
     * The result stays in feedforwardTarget and is added to the velocity target on every
     * updateFull until this is called again; updateSimple ignores it.
     */
    fun computeFeedforwardTarget(velocity: Vector3, acceleration: Vector3) {
        val velocityFeedForwardComponent = velocity * velocityFeedforward

        val accelerationFeedForwardComponent = acceleration * accelFeedforward

        feedforwardTarget = velocityFeedForwardComponent + accelerationFeedForwardComponent
    }

    /**
     * Linear P response near the target and a square-root response far away, so the velocity asked
     * for matches what maxAccel can brake from; with kP=1.0 and maxAccel=1.5 the switch is at
     * length 1.5, where both branches give 1.5, and an error of length 3 gives
     * sqrt(2*1.5*(3-0.75)) = 2.6 instead of 3.
     */
    fun limitMagnitude(theVector: Vector3, kP: Double, maxAccel: Double): Vector3 {
        // Beyond this distance the response switches from linear to square-root.
        val maxMag = maxAccel / (kP * kP)
        val errorNorm = theVector.length
        if (errorNorm > maxMag) {
            // scaling = sqrt(2 * maxAccel * (len(error) - 0.5 * maxAccel /
            // (kP * kP))) / len(error)
            val errorScale = MathUtils.sqrtOrZero((2.0 * maxAccel) * (errorNorm - (0.5 * maxMag))) / errorNorm
            return (theVector * errorScale)
        }

        return theVector * kP
    }

    fun updateFull(dt: Double, droneState: DroneState) {
        // The fields of maxVelocities serve here as acceleration limits: throttleDown and
        // throttleUp bound z, pitchRoll bounds the horizontal length.
        val thrust = droneRepository.droneProductStateFlow.value.maxVelocities
        // Example of the decay: currentMaxSpeed 5.0, targetMaxSpeed 3.0, maxAcceleration 1.5 and
        // dt 0.1 give 4.85 this call, never dropping below the target.
        if (currentMaxSpeed < targetMaxSpeed) {
            currentMaxSpeed = targetMaxSpeed
        } else if (currentMaxSpeed > targetMaxSpeed) {
            currentMaxSpeed -= maxAcceleration * dt
            currentMaxSpeed = max(currentMaxSpeed, targetMaxSpeed)
        }

        positionError = positionSetpoint - droneState.measuredPos
        velocityTarget = limitMagnitude(positionError, positionKp, maxAcceleration)
        velocityTarget += feedforwardTarget
        velocityError = velocityTarget - droneState.measuredVel

        val rc = inputCutoffFreq
        val derivCutoff = derivCutoffFreq
        val twoPi = 2 * PI
        // Converts a cutoff frequency into a first-order low-pass blend factor dt/(RC+dt); with
        // inputCutoffFreq 0.1 and dt 0.1, RC = 1.59 and the factor is about 0.059.
        val inputRc = if (rc == 0.0) 0.0 else 1.0 / (twoPi * rc)
        val deltaTime = dt / (inputRc + dt)
        val derivRc = if (derivCutoff == 0.0) 0.0 else 1.0 / (twoPi * derivCutoff)
        val derivDeltaTime = dt / (dt + derivRc)

        // accelError is the low-passed velocity error; the step it moves by, divided by dt, is its
        // rate of change, which is itself low-passed into accelDerivative.
        val differentialError = (velocityError - accelError) * deltaTime
        val derivativeStep = (differentialError / dt - accelDerivative) * derivDeltaTime
        accelError += differentialError
        accelDerivative += derivativeStep

        // Sizes are taken before integrating so the anti-windup below can scale back any growth on
        // axes that were saturated last call.
        val oldLength = accelIntegral.length
        val oldLengthXy = accelIntegral.lengthXY
        val oldZAbs = abs(accelIntegral.zComponent)
        accelIntegral += accelError * dt
        if (isSpeedLimited) {
            // In past frames the vehicle has hit the maximum speed limit so
            // constrain the integral only do not allow it to grow.
            accelIntegral.clampTo(oldLength)
        } else {
            val newZAbs = abs(accelIntegral.zComponent)
            // The z part is shrunk to its old size with its sign kept, only when it grew; newZAbs
            // > 0.0 keeps the ratio from dividing by zero.
            if (isZLimited && newZAbs > oldZAbs && newZAbs > 0.0) {
                // Vertical acceleration has been limited so constrain the
                // integrator's vertical part to its previous size.
                accelIntegral.z = (accelIntegral.zComponent * (oldZAbs / newZAbs))
            }
            if (isXyLimited) {
                // Horizontal acceleration has been limited so constrain the
                // integrator's horizontal part to its previous size.
                accelIntegral.clampXY(oldLengthXy)
            }
        }

        // PID on the filtered velocity error, then one more low-pass; with the default
        // accelCutoffFreq of 0.0 the filtered target equals accelTarget.
        accelTarget = (accelError * velKp) + (accelIntegral * velKi) + (accelDerivative * velKd)
        val accelRc = if (accelCutoffFreq == 0.0) 0.0 else 1.0 / (accelCutoffFreq * twoPi)
        val deltaTimeFull = dt / (dt + accelRc)
        accelTargetFilter = accelTargetFilter + (accelTarget - accelTargetFilter) * deltaTimeFull

        // The bounds are inclusive, so a z value sitting exactly on -throttleDown or throttleUp
        // also counts as limited for the next call.
        isZLimited =
            accelTargetFilter.zComponent <= (-thrust.throttleDown) || accelTargetFilter.zComponent >= thrust.throttleUp
        if (isZLimited) {
            // Vertical acceleration is limited. (thrust limit)
            accelTargetFilter.z = (min(
                    max(
                        (-thrust.throttleDown),
                        accelTargetFilter.zComponent
                    ), thrust.throttleUp
                )
            )
        }

        // Horizontal acceleration is limited. (thrust limit)
        isXyLimited = accelTargetFilter.clampXY(
            (thrust.pitchRoll).toDouble()
        )

        // Limit the overall magnitude to the current max speed.
        isSpeedLimited = accelTargetFilter.clampTo(currentMaxSpeed)

        // Store the controller output.
        outputX = accelTargetFilter.xComponent
        outputY = accelTargetFilter.yComponent
        outputZ = accelTargetFilter.zComponent

        // Debug logging only when FlightControllerFlags.enabled is set; it has no effect on the
        // outputs.
        if (FlightControllerFlags.enabled) {
            Log.d(
                TAG, "_pos_error=" + positionError + " _vel_target=" + velocityTarget + " _vel_error=" + velocityError
            )
            Log.d(
                TAG, "_accel_error=" + accelError + " _accel_derivative=" + accelDerivative +
                        " _accel_integrator=" + accelIntegral
            )
            Log.d(TAG, "_accel_target=" + accelTarget + " _accel_target_filter=" + accelTargetFilter)
            Log.d(
                TAG, "maxSpeed=" + currentMaxSpeed + "/" + targetMaxSpeed +
                        " _accel_target_filterNorm=" + accelTargetFilter.length + " _limit_speed=" + isSpeedLimited +
                        " _limit_xy=" + isXyLimited + " _limit_z=" + isZLimited
            )
        }
    }

    /**
     * Clamps like updateFull but against targetMaxSpeed directly, with no ramp and no filtering or
     * feedforward.
     */
    fun updateSimple(dt: Double, droneState: DroneState) {
        val paired = droneRepository.droneProductStateFlow.value.maxVelocities
        val error = positionSetpoint - droneState.measuredPos
        val errorMag = limitMagnitude(error, positionKp, maxAcceleration)
        positionIntegral += errorMag * dt

        val accel = (errorMag - previousError) / dt

        val p = errorMag * errorGain
        val i = positionIntegral * integralGain
        val d = accel * derivativeGain
        val rawOutput = p + i + d
        // A copy, so rawOutput keeps the unclamped values for the per-axis comparison below.
        val sumXY = rawOutput.copy()
        sumXY.clampXY((paired.pitchRoll).toDouble())
        sumXY.z = (rawOutput.zComponent.coerceIn(-paired.throttleDown, paired.throttleUp))
        sumXY.clampTo(targetMaxSpeed)

        // For each axis where clamping changed the output, including scaling by clampTo, this
        // step's integral addition is undone so the integral stops winding up while saturated.
        if (sumXY.xComponent != rawOutput.xComponent) {
            positionIntegral = positionIntegral.copy(
                x = positionIntegral.xComponent - (errorMag.xComponent * dt)
            )
        }

        if (sumXY.yComponent != rawOutput.yComponent) {
            positionIntegral = positionIntegral.copy(
                y = positionIntegral.yComponent - (errorMag.yComponent * dt)
            )
        }

        if (sumXY.zComponent != rawOutput.zComponent) {
            positionIntegral = positionIntegral.copy(
                z = positionIntegral.zComponent - (errorMag.zComponent * dt)
            )
        }

        previousError = errorMag
        outputX = sumXY.xComponent
        outputY = sumXY.yComponent
        outputZ = sumXY.zComponent
    }
}
