package com.mibelio.litchipilot.flightcontroller.controllers

import app.components.WaypointComponent
import app.trajectory.ParametricCurve
import com.mibelio.litchipilot.data.CameraRepository
import com.mibelio.litchipilot.data.DroneRepository
import com.mibelio.litchipilot.data.FlightStateRepository
import com.mibelio.litchipilot.flightcontroller.components.LFCWaypointActionType
import com.mibelio.litchipilot.util.MathUtils
import com.mibelio.litchipilot.util.UiHelper
import geometry.DeviceState
import geometry.DroneState
import geometry.Vector3
import geometry.WaypointAction
import geometry.minus
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * The waypoint mission controller: flies from the previous waypoint to this component's waypoint along the path segment (the
 * previous component's curve, or a straight line), at the mission speed, then runs the
 * waypoint's actions. Its companion holds the speed and timing rules that both the flight and
 * the mission's estimates use. The path point ahead of the drone (currentPosition) moves along the path at
 * the flight speed, and the PositionController pulls the drone to it.
 */
class LFCWaypointController(
    posController: PositionController,
    attController: ControllerTarget,
    gController: GimbalController,
    fcRepository: FlightStateRepository,
    cameraRepository: CameraRepository,
    droneRepository: DroneRepository
) : FlightModeController(posController, attController, gController, fcRepository, cameraRepository, droneRepository) {
    val LOG_TAG = "LFC_WP"

    /** Unit direction of the path at currentPosition. */
    var pathDirection = Vector3()
    /** The path point the drone is pulled to. */
    var currentPosition = Vector3()

    var startPosition = Vector3()
    var curve: ParametricCurve? = null
    var pathLength = 0.0
    /** Metres of the path behind currentPosition. */
    var progress = 0.0
    var pathSpeed = 0.0
    var cruiseSpeed = 0.0
    private var moving = false
    private var holding = false
    private var holdPosition = Vector3()
    private var braking = false
    private var brakeDeceleration = 0.0
    private var arrived = false
    private var actionIndex = 0
    private var actionEndTime = 0.0
    private var finished = false
    var quickRTHMode = false

    override fun onEnter(droneState: DroneState, deviceState: DeviceState) {
        val wp = component as WaypointComponent
        startPosition = droneState.measuredPos.copy()
        // Component i carries the curve from waypoint i to i+1, so the way into this waypoint is
        // the previous component's curve when it ends here.
        curve = (componentB as? WaypointComponent)?.extraData?.takeIf { it.endPoint.distance(wp.pos) < 1.0 }
        pathLength = curve?.arcLength() ?: startPosition.distance(wp.pos)
        val flightSpeed = flight?.speed ?: 0.0
        cruiseSpeed = if (wp.config?.customSpeed == true) wp.config.speed else flightSpeed
        if (cruiseSpeed <= 0.0) cruiseSpeed = PositionController.DEFAULT_MAX_ACCEL
        progress = 0.0
        pathSpeed = 0.0
        currentPosition = startPosition.copy()
        pathDirection = (wp.pos - startPosition).let { if (it.length > 0.0) it.normalized() else Vector3() }
        moving = true
        holding = false
        braking = false
        arrived = false
        finished = false
        actionIndex = 0
        actionEndTime = 0.0
        running = true
        stopped = false
        posController.configureGains()
    }

    private fun pointAt(distance: Double): Vector3 {
        val c = curve
        val wp = component as WaypointComponent
        if (c != null) return c.findPointAtArcLength(distance).pos
        if (pathLength <= 0.0) return wp.pos
        return Vector3.moveTowards(startPosition, wp.pos, distance)
    }

    override fun update(dt: Double, droneState: DroneState, deviceState: DeviceState) {
        val wp = component as WaypointComponent
        // The engine calls update only while flying, so a call after a pause resumes the path.
        if (holding || !moving) {
            holding = false
            moving = true
            braking = false
        }
        if (!arrived) {
            if (braking) {
                pathSpeed = if (brakeDeceleration <= 0.0) 0.0 else max(0.0, pathSpeed - brakeDeceleration * dt)
            } else {
                // speed up at the controller's acceleration, and slow down to stop at the waypoint
                val remaining = pathLength - progress
                val stopSpeed = Math.sqrt(2.0 * PositionController.DEFAULT_MAX_ACCEL * max(0.0, remaining))
                pathSpeed = min(min(cruiseSpeed, stopSpeed), pathSpeed + PositionController.DEFAULT_MAX_ACCEL * dt)
            }
            // the path point does not run more than a few metres ahead of the drone
            if (droneState.measuredPos.distance(currentPosition) < 5.0) {
                progress = min(pathLength, progress + pathSpeed * dt)
            }
            val next = pointAt(progress)
            val ahead = pointAt(min(pathLength, progress + 0.5))
            if ((ahead - next).length > 0.0) pathDirection = (ahead - next).normalized()
            currentPosition = next
            if (progress >= pathLength && droneState.measuredPos.distance(wp.pos) < 1.0) {
                arrived = true
            }
        }
        posController.positionSetpoint = currentPosition
        posController.setLimits(cruiseSpeed, PositionController.DEFAULT_MAX_ACCEL)
        posController.updateSimple(dt, droneState)

        // face the way the path goes, unless an action turns the drone
        var goalYaw = if (pathDirection.lengthXY > 0.0) pathDirection.headingDegrees() else droneState.measuredYaw
        if (arrived) {
            goalYaw = runActions(wp, droneState) ?: droneState.measuredYaw
        }
        val yawError = MathUtils.normalizedAngularDifference(droneState.measuredYaw, goalYaw)
        attController.setTargetValue(if (abs(yawError) < 0.5) 0.0 else yawError)
    }

    /**
     * Runs the waypoint's actions one after the other. Returns the heading a RotateAircraft action
     * turns to, or null.
     */
    private fun runActions(wp: WaypointComponent, droneState: DroneState): Double? {
        val now = UiHelper.elapsedRealtimeSeconds
        while (actionIndex < wp.actions.size) {
            val action = wp.actions[actionIndex]
            when (action.actionType) {
                LFCWaypointActionType.Stay -> {
                    if (actionEndTime == 0.0) actionEndTime = now + action.actionParam / 1000.0
                    if (now < actionEndTime) return null
                }
                LFCWaypointActionType.RotateAircraft -> {
                    val heading = action.actionParam.toDouble()
                    if (abs(MathUtils.normalizedAngularDifference(droneState.measuredYaw, heading)) > 2.0) return heading
                }
                LFCWaypointActionType.RotateGimbalPitch -> {
                    if (actionEndTime == 0.0) {
                        gController.setAbsoluteAngle(action.actionParam.toDouble())
                        actionEndTime = now + ACTION_DURATION
                    }
                    if (now < actionEndTime) return null
                }
                else -> {
                }
            }
            actionIndex++
            actionEndTime = 0.0
        }
        finished = true
        return null
    }

    override fun isAvailable(droneState: DroneState, deviceState: DeviceState): Boolean = finished

    override fun stop() {
        super.stop()
        moving = false
    }

    override fun getTraveledDistance(): Double = progress

    override fun getTargetAngle(): Double = pathLength

    fun isInProgress(): Boolean = running && moving && !arrived

    /** Pauses with the drone held at p (the path point at the pause). */
    fun pauseAt(p: Vector3) {
        holdPosition = p.copy()
        currentPosition = holdPosition
        moving = false
        holding = true
        pathSpeed = 0.0
    }

    fun setMoving(value: Boolean) {
        moving = value
    }

    fun setHolding(value: Boolean) {
        holding = value
    }

    /** Slows the path point down at deceleration (m/s²); 0 stops it at once. */
    fun startBrake(deceleration: Double) {
        braking = true
        brakeDeceleration = deceleration
        if (deceleration <= 0.0) pathSpeed = 0.0
    }

    fun resetQuickRTHMode() {
        quickRTHMode = false
    }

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
                peak < entrySpeed && speedUpLength + slowDownLength > length -> sqrt(max(0.0, entrySpeed * entrySpeed - 2 * acceleration * length)).let { it to (entrySpeed - it) / acceleration }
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
