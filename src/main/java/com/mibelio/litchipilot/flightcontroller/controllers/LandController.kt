/*
 * A flight mode whose only job is landing: every update asks the drone to land and passes an empty
 * result callback. onEnter does no setup, and isAvailable always returns true. No position, yaw or
 * gimbal output is written, so those stay at whatever earlier modes left.
 */
package com.mibelio.litchipilot.flightcontroller.controllers

import com.mibelio.litchipilot.data.CameraRepository
import com.mibelio.litchipilot.data.DroneRepository
import com.mibelio.litchipilot.data.FlightStateRepository
import geometry.DeviceState
import geometry.DroneState

class LandController(
    posController: PositionController,
    attController: ControllerTarget,
    gController: GimbalController,
    fcRepository: FlightStateRepository,
    cameraRepository: CameraRepository,
    droneRepository: DroneRepository
) : FlightModeController(posController, attController, gController, fcRepository, cameraRepository, droneRepository) {
    val LOG_TAG = "LFC_LAND"
    override fun update(dt: Double, droneState: DroneState, deviceState: DeviceState) {
        // Each tick asks the drone to land, and the result is ignored.
        fcRepository.commands.startAutoLanding { }
    }

    override fun onEnter(droneState: DroneState, deviceState: DeviceState) {}
    override fun isAvailable(droneState: DroneState, deviceState: DeviceState): Boolean {
        return true
    }
}
