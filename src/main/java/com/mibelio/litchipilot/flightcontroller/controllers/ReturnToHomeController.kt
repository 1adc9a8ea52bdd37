/*
 * Flight mode that hands control to the drone's own go-home command: each update call sends
 * startGoHome through the flight-state repository's commands, onEnter does nothing and isAvailable
 * always returns true. None of the position, attitude or gimbal controllers passed to the base
 * class are used by this class.
 */
package com.mibelio.litchipilot.flightcontroller.controllers

import com.mibelio.litchipilot.data.CameraRepository
import com.mibelio.litchipilot.data.DroneRepository
import com.mibelio.litchipilot.data.FlightStateRepository
import geometry.DeviceState
import geometry.DroneState

/**
 * Return-to-home flight mode.
 */
class ReturnToHomeController(
    posController: PositionController,
    attController: ControllerTarget,
    gController: GimbalController,
    fcRepository: FlightStateRepository,
    cameraRepository: CameraRepository,
    droneRepository: DroneRepository
) : FlightModeController(
    posController,
    attController,
    gController,
    fcRepository,
    cameraRepository,
    droneRepository
) {
    val modeName: String = "LFC_RTH"

    /**
     * Asks the drone to go home on every tick and ignores the callback result.
     */
    override fun update(dt: Double, droneState: DroneState, deviceState: DeviceState) {
        fcRepository.commands.startGoHome { _ -> }
    }

    /**
     * No setup on entry; the go-home request goes out from update on each tick instead.
     */
    override fun onEnter(droneState: DroneState, deviceState: DeviceState) {
    }

    override fun isAvailable(droneState: DroneState, deviceState: DeviceState): Boolean {
        return true
    }
}
