/*
 * Flies the drone in a circle around the OrbitComponent's center. Each update turns the sticks and
 * the measured position into position outputs, a yaw rate on attController and gimbal commands.
 * Ramped angular velocities, the heading offset, a low-pass velocity and an altitude-hold time
 * carry over between ticks; onEnter, which start calls, resets them before the first update. Until
 * the heading is within 0.5° of its goal, the mode only turns and sends no horizontal motion.
 * Stick input edits the component's radius, center altitude and gimbalTargetAltitude in place.
 */
package com.mibelio.litchipilot.flightcontroller.controllers

import android.util.Log
import com.mibelio.litchipilot.data.CameraRepository
import com.mibelio.litchipilot.data.DroneRepository
import com.mibelio.litchipilot.data.FlightStateRepository
import com.mibelio.litchipilot.data.defs.LCDroneModel
import com.mibelio.litchipilot.flightcontroller.FlightControllerFlags
import com.mibelio.litchipilot.flightcontroller.LitchiFlightController
import com.mibelio.litchipilot.util.MathUtils
import com.mibelio.litchipilot.util.UiHelper
import app.components.OrbitComponent
import geometry.DeviceState
import geometry.DroneState
import geometry.Vector2
import geometry.Vector3
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.tan

class OrbitController(
    posController: PositionController,
    attController: ControllerTarget,
    gController: GimbalController,
    fcRepository: FlightStateRepository,
    cameraRepository: CameraRepository,
    droneRepository: DroneRepository
) :
    FlightModeController(posController, attController, gController, fcRepository, cameraRepository, droneRepository) {
    val LOG_TAG = "LFC_OR"

    /**
     * Latches true once the heading error drops below 0.5°. Only onEnter sets it back to false.
     */
    var yawAligned = false
    /**
     * Set while the rudder moves and kept afterwards, so the heading stays offset from the yaw
     * mode's goal.
     */
    var headingOffset = 0.0
    var angularVel = 0.0
    var correctedAngularVel = 0.0
    var correctedYawVel = 0.0

    var rollPitchCorrecting = false
    var coeff = 0.0
    /**
     * Controls altitude: before this time the center's altitude follows the drone, and after it
     * the drone climbs or descends to the center's altitude.
     */
    var yawHoldUntil = 0.0
    var yawCorrecting = true

    var correction = Vector2(0.0, 0.0)

    override fun update(dt: Double, droneState: DroneState, deviceState: DeviceState) {

        // The cast throws if the component is not an OrbitComponent.
        val orbit = component as OrbitComponent? ?: return

        val t = UiHelper.elapsedRealtimeSeconds
        val dist2dToCenter: Double = droneState.measuredPos.distanceXY(orbit.centerPos)

        // pitch stick adjusts the orbit, clamped to 5..500
        if (droneState.rcJoystickData.elevator != 0.0) {
            // Orbit.radius is the distance held from the center. It changes by 0.01 per stick unit
            // per tick and stays within 5..500.
            orbit.radius = max(5.0, min(500.0, orbit.radius - droneState.rcJoystickData.elevator * 0.01))
        }

        // For example, radius 20 gives a limit of 19.4, so a requested angularSpeed of 30 is flown
        // at 19.4.
        val maxAngularSpeed: Double = angularSpeedForRadius(orbit.radius)
        // Orbit.angularSpeed is limited to ± the limit for this distance.
        val maxSpeed: Double = max(-maxAngularSpeed, min(maxAngularSpeed, orbit.angularSpeed))
        // The center-to-drone direction in radians, used for both the tangential and the radial
        // components below.
        val bearing = Math.toRadians(orbit.centerPos.angleDegreesTo(droneState.measuredPos))

        // Altitude
        posController.outputZ = 0.0

        if (droneState.rcJoystickData.throttle != 0.0) {
            var alt = droneState.measuredPos.zComponent
            // Below 5 m, downward throttle is limited to -0.75. For example, -1.0 becomes -0.75.
            var throttle = if(alt < 5 && droneState.rcJoystickData.throttle < 0) max(droneState.rcJoystickData.throttle, -0.75) else droneState.rcJoystickData.throttle
            posController.outputZ = throttle
            // follow the current altitude for 2 seconds after throttle input
            yawHoldUntil = t + 2.0
        }

        if (t > yawHoldUntil) {
            val altitudeErrorMeters = orbit.centerPos.zComponent - droneState.measuredPos.zComponent
            // The altitude error is closed with gain 0.5 and a 0.1 m dead band. For example, a 3 m
            // error gives 1.5. During the hold, the center altitude is copied from the drone, so
            // the altitude reached with throttle is kept.
            posController.outputZ = if (abs(altitudeErrorMeters) < 0.1) 0.0 else altitudeErrorMeters / 2.0
        } else {
            orbit.centerPos.z = droneState.measuredPos.zComponent
        }

        // Heading
        val actualSpeed = Vector3(maxSpeed * sin(bearing), maxSpeed * -cos(bearing), 0.0)

        // yawMode 0 faces the direction of travel, 1 the opposite, 2 the center and 3 away from
        // it. Mode 4 keeps the current yaw, so it gives zero error. Any other value aims at 0°.
        var goalBearing = when (orbit.yawMode) {
            0 -> actualSpeed.headingDegrees()
            1 -> with(MathUtils) { (actualSpeed.headingDegrees() + 180.0).wrapSignedDegrees() }
            2 -> droneState.measuredPos.angleDegreesTo(orbit.centerPos)
            3 -> orbit.centerPos.angleDegreesTo(droneState.measuredPos)
            4 -> droneState.measuredYaw
            else -> 0.0
        }

        if (droneState.rcJoystickData.rudder != 0.0) {
            headingOffset = with(MathUtils) { (droneState.measuredYaw - goalBearing).wrapSignedDegrees() }
        }
        goalBearing = with(MathUtils) { (goalBearing + headingOffset).wrapSignedDegrees() }

        // The heading error in degrees. Before alignment it is sent directly as the yaw rate.
        var outputYawRate = MathUtils.normalizedAngularDifference(droneState.measuredYaw, goalBearing)

        if(!yawAligned) {
            yawAligned = abs(outputYawRate) < 0.5
            if(yawAligned) Log.d(LOG_TAG, "yaw is now init")
        }

        // These are the headroom above maxSpeed and below -maxAngularSpeed. With a limit of 19.4
        // and a speed of 10, full positive aileron (equal to maxYawRate) targets 19.4 and full
        // negative targets 10 - 29.4 = -19.4.
        val negativeSpeedLeft = maxAngularSpeed - maxSpeed
        val negativeSpeedOverflow = maxSpeed - maxAngularSpeed * -1.0
        val maxYawRate =  droneRepository.droneProductStateFlow.value.maxVelocities.pitchRoll
        val angularVelOffset = (droneState.rcJoystickData.aileron / maxYawRate * (if(!(droneState.rcJoystickData.aileron > 0.0)) negativeSpeedOverflow else negativeSpeedLeft))
        val angularVelTarget = maxSpeed + angularVelOffset


        val lerpingCorrectionCoeff = coeff
        // These locals shadow the fields, so any change below lasts only for this tick.
        var yawCorrecting = yawCorrecting
        var rollPitchCorrecting = rollPitchCorrecting

        if (yawAligned) {
            // The ramp step is max(degrees of 1/radius, 1) per second, times dt. For example,
            // radius 20 gives 2.86°/s per second.
            val angularSpeedScalerRecommend = Math.toDegrees(1.0 / orbit.radius)
            val angularSpeedScaler = max(angularSpeedScalerRecommend, 1.0) * dt
            val correctedLerpingCoeffScaled = lerpingCorrectionCoeff * dt

            // normal angular velocity calc
            if (angularVel < angularVelTarget) {
                angularVel = min(angularVel + angularSpeedScaler, angularVelTarget)
                // The corrected velocity moves by the same step, so its gap from angularVel is
                // kept.
                correctedAngularVel += angularSpeedScaler
            } else if (angularVel > angularVelTarget) {
                angularVel = max(angularVel - angularSpeedScaler, angularVelTarget)
                correctedAngularVel -= angularSpeedScaler
            }

            // duplicate angular velocity var for error correction calc
            val correctedYawTargetVel = angularVel + outputYawRate
            // When the heading error pushes the corrected target past the limit, yaw correction is
            // used.
            if (abs(correctedYawTargetVel) > maxAngularSpeed) {
                yawCorrecting = true
                rollPitchCorrecting = false
            }

            // step the corrected angular velocity toward its target
            if (correctedAngularVel < correctedYawTargetVel) {
                // It moves toward the target by coeff per second, which onEnter sets to 1.0.
                correctedAngularVel = min(correctedAngularVel + correctedLerpingCoeffScaled, correctedYawTargetVel)
            } else if (correctedAngularVel > correctedYawTargetVel) {
                correctedAngularVel = max(correctedAngularVel - correctedLerpingCoeffScaled,
                    correctedYawTargetVel)
            }

            // compute corrected yaw velocity with old
            correctedYawVel = angularVel - (correctedAngularVel - angularVel)
        }

        when {
            droneState.rcJoystickData.rudder == 0.0 -> {
                // Before alignment the heading error is sent. After it, the negated ramped rate is
                // sent. Any rudder input passes through unchanged instead.
                attController.setTargetValue(if(!yawAligned) outputYawRate else -(if(yawCorrecting) correctedYawVel else angularVel))
            }

            else -> {
                attController.setTargetValue(droneState.rcJoystickData.rudder)
            }
        }

        val radiusCorrectionDist = dist2dToCenter - orbit.radius
        // The radial term is scaled 1 per metre of distance error, along the bearing axis.
        val radiusCorrectionVec = Vector3(-radiusCorrectionDist * sin(bearing), -radiusCorrectionDist * cos(bearing), 0.0)

        if (yawAligned) {
            // calculate perpendicular velocity from the angular velocity
            val adjustedAngularVel = Math.toRadians(if(rollPitchCorrecting) correctedAngularVel else angularVel) * orbit.radius

            // add the radius correction to the velocity
            val correctedVelX = -1.0 * adjustedAngularVel * cos(bearing) + radiusCorrectionVec.xComponent
            val correctedVelY = adjustedAngularVel * 1.0 * sin(bearing) + radiusCorrectionVec.yComponent

            // Lowpass HeadingCorrect
            correction.xComponent = correction.xComponent * 0.9 + correctedVelX * (1 - 0.9)
            correction.yComponent = correction.yComponent * 0.9 + (1 - 0.9) * correctedVelY

            // drive control forward/right or backward/left
            posController.outputY = correction.xComponent
            posController.outputX = correction.yComponent

        } else {
            // No horizontal motion is sent until the heading is aligned.
            posController.outputY = 0.0
            posController.outputX = 0.0
        }


        // Gimbal
        gController.active = false
        if (orbit.gimbalAimFlag == 1 ) {
            if (abs(droneState.rcLeftWheel) < LitchiFlightController.CONSTANTS.stickThreshold) {
                // Gimbal stopped - head to altitude

                gController.applySpeedTowardAngle(
                    droneState.gimbalState,
                    dist2dToCenter,
                    droneState.measuredPos.zComponent,
                    orbit.gimbalTargetAltitude,
                    inputActive = false,
                    gimbalRefYaw = 0.0
                )
            } else {
                // While the wheel moves, gimbalTargetAltitude stores the altitude the gimbal aims at on the
                // center axis, kept within -200..500. For example, pitch -30° at 100 m from an
                // altitude of 60 gives 60 - 57.7 = 2.3.
                val angle = tan(-Math.toRadians(droneState.gimbalState.pitch)) * dist2dToCenter
                orbit.gimbalTargetAltitude = max(-200.0, min(500.0, droneState.measuredPos.zComponent - angle))
            }
        }

        // Logs the per-tick values only when the flag is enabled.
        if(FlightControllerFlags.enabled) {
            Log.d(
                LOG_TAG, "DT=" + dt + " Orbit with: radius: " + orbit.radius + " angSpeed: " + maxSpeed + " bearing = " + Math.toDegrees(
                    bearing
                )
            )
            Log.d(
                LOG_TAG, "CurrYaw: " + droneState.measuredYaw + " desiredHeading: " + goalBearing + " headingOffset: " + headingOffset
            )
            Log.d(
                LOG_TAG, "Speed: " + orbit.angularSpeed + " currAngularVel: " + angularVel + " angularVelTarget: " + angularVelTarget + " angularSpeedOffset: " + angularVelOffset
            )
            Log.d(
                LOG_TAG,
                "HeadingCorrect correcting through: " + (if(yawCorrecting && rollPitchCorrecting) "BOTH" else if(yawCorrecting) "YAW" else "ROLL/PITCH")
            )
            Log.d(
                LOG_TAG, "HeadingCorrect1 currAngularVelCorrected: " + correctedAngularVel + " angularVelCorrectedTarget: " + (angularVel + outputYawRate)
            )
            Log.d(
                LOG_TAG, "HeadingCorrect2 currAngularVelCorrectedForYaw: " + correctedYawVel + " angularVelCorrectedForYawTarget: " + (angularVel - outputYawRate)
            )
            Log.d(
                LOG_TAG, "radiusCorrectionDist: " + radiusCorrectionDist + " radiusCorrectionVecX: " + radiusCorrectionVec.xComponent + " radiusCorrectionVecY: " + radiusCorrectionVec.yComponent
            )
            Log.d(
                LOG_TAG, " *** AngleDiff: " + outputYawRate + " dist2dToCenter: " + dist2dToCenter
            )
        }
    }

    override fun onEnter(droneState: DroneState, deviceState: DeviceState) {
        yawAligned = false
        headingOffset = 0.0
        angularVel = 0.0
        correctedAngularVel = 0.0
        correctedYawVel = 0.0

        // Sets the corrected velocity's approach rate to 1°/s per second.
        coeff = 1.0

        // Setting the hold time to now lets the next update hold the center's altitude.
        yawHoldUntil = UiHelper.elapsedRealtimeSeconds
        Log.d(LOG_TAG, "coeff = $coeff")

        // correctMode is only logged.
        val correctMode = 0
        Log.d(LOG_TAG, "correctMode = $correctMode")
        yawCorrecting = true
        rollPitchCorrecting = false

        correction = Vector2(0.0, 0.0)
    }

    override fun isAvailable(droneState: DroneState, deviceState: DeviceState): Boolean {
        // This mode is never reported as available.
        return false
    }

    companion object {

        // angular speed limit for the given orbit value, rounded down to 0.1
        fun angularSpeedForRadius(s: Double): Double {
            val radians: Double = 10.0 / s
            val degreesPerSecond = Math.toDegrees(radians)

            return floor(
                (if(s < 40.0) ((37.2 * exp(-0.2168 * s)) + (25.24 * exp(-0.01428 * s))) else degreesPerSecond) * 10.0
            ) / 10.0
        }
    }
}
