/*
 * Turns pitch goals into gimbal commands that are only stored in public fields (active, mode,
 * targetAngle, speedOverride, rateOverride). In Speed mode targetAngle carries a rate, and in
 * Absolute mode it carries a pitch clamped to the drone's reported limits. applySpeedTowardAngle
 * keeps currentSpeed between calls so that it can ease the rate, and stop clears it.
 * setAbsoluteAngle, which pointAtPosition also goes through, accepts at most one command per
 * second.
 */
package com.mibelio.litchipilot.flightcontroller.controllers

import com.mibelio.litchipilot.data.DroneRepository
import com.mibelio.litchipilot.data.defs.Attitude2
import com.mibelio.litchipilot.data.defs.LCDroneModel
import com.mibelio.litchipilot.util.MathUtils
import com.mibelio.litchipilot.util.UiHelper
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class GimbalController(
    val droneRepository: DroneRepository,
) {
    var active = false
    var targetAngle: Double? = null
    var speedOverride: Double? = null
    var rateOverride: Double? = null
    var mode: LFCGimbalRotationMode = LFCGimbalRotationMode.Speed

    var currentSpeed: Double = 0.0


    fun applySpeedTowardAngle(
        gState: Attitude2,
        forwardDist: Double,
        currentAlt: Double,
        heading: Double,
        inputActive: Boolean,
        gimbalRefYaw: Double
    ) {
        this.active = true
        this.mode = LFCGimbalRotationMode.Speed

        // Pitch comes from the height difference over the horizontal distance, then is negated.
        // For example, currentAlt 60, heading 10 and forwardDist 50 give atan(1) = 45°, which
        // becomes -45°.
        var targetPitch = Math.atan((currentAlt - heading) / forwardDist);
        targetPitch = Math.toDegrees(targetPitch);
        targetPitch *= -1.0
        val pitchUp = targetPitch >= gState.pitch
        // speed magnitude, later eased toward the target speed
        var gimbalAcc = max(0.1, min(60.0, abs(targetPitch - gState.pitch) * 1.666))
        val targetSpeed = (if (pitchUp) 1.0 else -1.0) * gimbalAcc
        val speedDiff = abs(targetSpeed - currentSpeed)
        // When the new rate differs from the last one by more than 0.8, it moves only 1/12 of the
        // gap per call. A reversal of direction drops the magnitude to zero first. For example,
        // going from 0 to 24 gives 2.
        if (speedDiff > 0.8) {
            if (currentSpeed * targetSpeed < 0) {
                gimbalAcc = 0.0
            } else if (abs(targetSpeed) > abs(currentSpeed)) {
                gimbalAcc = abs(currentSpeed) + speedDiff / 12.0
            } else {
                gimbalAcc = abs(currentSpeed) - speedDiff / 12.0
            }
        }

        val newSpeed = gimbalAcc * (if (pitchUp) 1.0 else -1.0)
        this.targetAngle = newSpeed
        // yawDiff is capped only from above. speedOverride is set only while inputActive is true,
        // and a zero difference becomes 1.0.
        var yawDiff = MathUtils.normalizedAngularDifference(gState.yaw, gimbalRefYaw)
        if (yawDiff > 100.0) {
            yawDiff = 100.0
        }
        this.speedOverride = if (inputActive) {
            if (yawDiff == 0.0) 1.0 else yawDiff
        } else {
            null
        }
        this.rateOverride = null
        // The next call eases from this value.
        this.currentSpeed = newSpeed
    }

    /**
     * Uses the same geometry as applySpeedTowardAngle, but sends an absolute pitch through the
     * one-second throttle.
     */
    fun pointAtPosition(dist: Double, currentAlt: Double, targetAlt: Double) {
        setAbsoluteAngle(-Math.toDegrees(Math.atan((currentAlt - targetAlt) / dist)))
    }

    fun stop() {
        this.currentSpeed = 0.0
        this.active = false
    }

    fun setSpeed(speed: Double) {
        this.active = true
        this.mode = LFCGimbalRotationMode.Speed
        this.targetAngle = speed
        this.speedOverride = null
        this.rateOverride = null
    }

    var nextCommandTime = UiHelper.elapsedRealtimeSeconds
    fun setAbsoluteAngle(angle: Double) {
        val currentTime = UiHelper.elapsedRealtimeSeconds

        // Do not send multiple gimbal commands in short span - wait at least 1 second
        if (currentTime < nextCommandTime)
            return

        nextCommandTime = currentTime + 1.0

        active = true
        mode = LFCGimbalRotationMode.Absolute
        targetAngle = clampPitch(angle)
        speedOverride = null
        rateOverride = null
    }


    /**
     * Reads the limits on each call. For example, with limits -90..30, -120 becomes -90 and 45
     * becomes 30.
     */
    fun clampPitch(angle: Double): Double {
        val gimbalLimits = droneRepository.droneProductStateFlow.value.gimbalLimits

        val clampedAngle = max(gimbalLimits.pitch.min, min(angle, gimbalLimits.pitch.max))
        return clampedAngle
    }
}
