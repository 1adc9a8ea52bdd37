package com.mibelio.litchipilot.flightcontroller.controllers

import com.mibelio.litchipilot.flightcontroller.components.LFCWaypointActionType
import geometry.Vector3
import geometry.WaypointAction
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * The waypoint mission controller. Its companion holds the speed and timing rules that both the
 * flight and the mission's estimates use.
 */
class LFCWaypointController {

    companion object {
        /** Seconds that an action other than Stay takes at a waypoint. */
        const val ACTION_DURATION = 1.0

        /**
         * The highest speed along dir, at most speed, whose horizontal part stays within
         * horizontalMax and whose vertical part within ascentMax going up or descentMax going down.
         */
        fun maxSpeedAlong(dir: Vector3, speed: Double, horizontalMax: Double, ascentMax: Double, descentMax: Double): Double {
            val unit = dir.normalized()
            var result = speed
            if (unit.lengthXY > 0.0) result = min(result, horizontalMax / unit.lengthXY)
            if (unit.z > 0.0) result = min(result, ascentMax / unit.z)
            if (unit.z < 0.0) result = min(result, descentMax / -unit.z)
            return result
        }

        /**
         * Times a segment of the given length flown from entrySpeed towards segmentSpeed and left
         * at exitSpeed, accelerating and braking at acceleration (m/s²), plus actionDuration.
         * Returns ((the highest speed reached, the speed reached at the end), the duration).
         */
        fun computeSegmentTiming(
            entrySpeed: Double,
            segmentSpeed: Double,
            exitSpeed: Double,
            length: Double,
            actionDuration: Double,
            acceleration: Double = 1.5,
        ): Pair<Pair<Double, Double>, Double> {
            val target = min(exitSpeed, segmentSpeed)
            val speedUpLength = abs(segmentSpeed * segmentSpeed - entrySpeed * entrySpeed) / (2 * acceleration)
            val slowDownLength = (segmentSpeed * segmentSpeed - target * target) / (2 * acceleration)
            // Too short to reach the segment speed: the speeds meet at the peak of a triangle.
            val peak = if (speedUpLength + slowDownLength <= length) segmentSpeed
            else sqrt(max(0.0, acceleration * length + (entrySpeed * entrySpeed + target * target) / 2))
            val (reached, duration) = when {
                // too short to reach the exit speed: it speeds up all the way
                peak < target -> sqrt(entrySpeed * entrySpeed + 2 * acceleration * length).let { it to (it - entrySpeed) / acceleration }
                // too short to brake down to the exit speed: it brakes all the way
                peak < entrySpeed -> sqrt(max(0.0, entrySpeed * entrySpeed - 2 * acceleration * length)).let { it to (entrySpeed - it) / acceleration }
                else -> {
                    val cruiseLength = max(0.0, length - abs(peak * peak - entrySpeed * entrySpeed) / (2 * acceleration) -
                        (peak * peak - target * target) / (2 * acceleration))
                    target to (abs(peak - entrySpeed) + peak - target) / acceleration + if (peak > 0.0) cruiseLength / peak else 0.0
                }
            }
            return Pair(Pair(peak, reached), duration + actionDuration)
        }

        /** Seconds the actions take: a Stay for its parameter in milliseconds, any other for ACTION_DURATION. */
        fun getActionsDuration(actions: List<WaypointAction>): Double = actions.sumOf {
            if (it.actionType == LFCWaypointActionType.Stay) it.actionParam / 1000.0 else ACTION_DURATION
        }
    }
}
