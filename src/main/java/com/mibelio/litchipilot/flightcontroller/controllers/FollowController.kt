package com.mibelio.litchipilot.flightcontroller.controllers

import app.components.FollowComponent
import com.mibelio.litchipilot.data.CameraRepository
import com.mibelio.litchipilot.data.DroneRepository
import com.mibelio.litchipilot.data.FlightStateRepository
import com.mibelio.litchipilot.util.MathUtils
import geometry.DeviceState
import geometry.DroneState
import geometry.Vector3
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Follows the device (the moving target): the drone keeps the distance and altitude it had when
 * the follow started, on the bearing from the device to the drone, faces the device and aims the
 * gimbal at the target altitude.
 *
 * The engine builds the component as FollowComponent(altitude, distance, headingMode, heading, 1,
 * targetAltitude, 0.0, true, true, true, options); heading is the follow heading (degrees),
 * gimbalTargetAltitude the altitude the gimbal aims at and active whether the follow is active
 * (pause clears it).
 */
class FollowController(
    posController: PositionController,
    attController: ControllerTarget,
    gController: GimbalController,
    fcRepository: FlightStateRepository,
    cameraRepository: CameraRepository,
    droneRepository: DroneRepository
) : FlightModeController(posController, attController, gController, fcRepository, cameraRepository, droneRepository) {
    val LOG_TAG = "LFC_FOLLOW"

    /** Where the drone is sent: on the follow heading, distance away from the device. */
    var targetPosition = Vector3()

    override fun onEnter(droneState: DroneState, deviceState: DeviceState) {
        posController.configureGains()
        targetPosition = droneState.measuredPos.copy()
    }

    override fun update(dt: Double, droneState: DroneState, deviceState: DeviceState) {
        val follow = component as FollowComponent
        if (!follow.active) {
            // paused: stay where the drone is
            hold()
            return
        }
        val device = deviceState.measuredPos
        targetPosition = device.moveHorizontal(follow.distance, follow.heading).copy(z = follow.altitude)
        // The device's own motion is fed forward so the drone keeps pace with it.
        val course = Math.toRadians(deviceState.averageCourse)
        posController.computeFeedforwardTarget(
            Vector3(deviceState.averageSpeed * cos(course), deviceState.averageSpeed * sin(course), 0.0), Vector3())
        posController.positionSetpoint = targetPosition
        posController.setLimits(droneRepository.droneProductStateFlow.value.maxVelocities.pitchRoll, PositionController.DEFAULT_MAX_ACCEL)
        posController.updateSimple(dt, droneState)
        posController.outputX += posController.feedforwardTarget.x
        posController.outputY += posController.feedforwardTarget.y

        // face the device
        val bearingToDevice = droneState.measuredPos.angleDegreesTo(device)
        val yawError = MathUtils.normalizedAngularDifference(droneState.measuredYaw, bearingToDevice)
        attController.setTargetValue(if (abs(yawError) < 0.5) 0.0 else yawError)

        // aim the gimbal at the target altitude
        val dist = droneState.measuredPos.distanceXY(device)
        if (dist > 0.0) {
            gController.pointAtPosition(dist, droneState.measuredPos.z, follow.gimbalTargetAltitude)
        }
    }

    /** A follow ends only when the user stops it. */
    override fun isAvailable(droneState: DroneState, deviceState: DeviceState): Boolean = false
}
