package com.mibelio.litchipilot.flightcontroller.controllers

import com.mibelio.litchipilot.data.CameraRepository
import com.mibelio.litchipilot.data.DroneRepository
import com.mibelio.litchipilot.data.FlightStateRepository
import com.mibelio.litchipilot.flightcontroller.MissionLogger
import app.components.FlightComponent
import geometry.DeviceState
import geometry.DroneState
import app.trajectory.CsvLogger

open class FlightModeController(
    val posController: PositionController,
    val attController: ControllerTarget,
    val gController: GimbalController,
    val fcRepository: FlightStateRepository,
    val cameraRepository: CameraRepository,
    val droneRepository: DroneRepository
) {
    /**
     * Assigned in start(), so reading it earlier throws.
     */
    lateinit var component: FlightComponent

    var flight: MissionLogger? = null
    var running = false
    var stopped = false
    var pendingTask: CsvLogger? = null
    /**
     * Shuts the task down and drops it; a second call finds null and does nothing.
     */
    fun cancelPendingTask() {
        pendingTask?.shutdown()
        pendingTask = null
    }

    var componentB: FlightComponent? = null
    var componentC: FlightComponent? = null
    var componentD: FlightComponent? = null
    var componentE: FlightComponent? = null
    var componentF: FlightComponent? = null

    /**
     * Subclasses must override update, onEnter and isAvailable, because the base versions throw.
     */
    open fun update(dt: Double, droneState: DroneState, deviceState: DeviceState) {
        throw Exception("Must Override")
    }

    fun hold() {
        // Zeroes all three position outputs and the yaw target.
        posController.outputY = 0.0
        posController.outputX = 0.0
        posController.outputZ = 0.0
        attController.setTargetValue(0.0)
    }

    open fun onEnter(droneState: DroneState, deviceState: DeviceState) {
        throw Exception("Must Override")
    }

    fun start(
        flight: MissionLogger,
        component: FlightComponent,
        droneState: DroneState,
        deviceState: DeviceState,
        componentB: FlightComponent?,
        componentC: FlightComponent?,
        componentD: FlightComponent?,
        componentE: FlightComponent?,
        componentF: FlightComponent?
    ) {
        this.flight = flight
        this.component = component
        this.componentB = componentB
        this.componentC = componentC
        this.componentD = componentD
        this.componentE = componentE
        this.componentF = componentF
        // Called last, so onEnter already sees this flight and all the components.
        onEnter(droneState, deviceState)
    }

    /**
     * Defaults to 0 when a mode does not override it.
     */
    open val maxSpeed: Double
        get() = 0.0

    open val maxYawRate: Double
        get() = 0.0

    
    open fun isAvailable(droneState: DroneState, deviceState: DeviceState): Boolean {
        throw Exception("Must Override")
    }

    /**
     * Called by the engine when it leaves this component or ends the flight.
     */
    open fun stop() {
        running = false
        stopped = true
    }

    /** True when the mode runs back through the flight plan; the engine then steps backwards. */
    open fun isReversed(): Boolean = false

    open fun isStopped(): Boolean = stopped

    /** Metres flown in the current component; the engine subtracts it from the remaining distance. */
    open fun getTraveledDistance(): Double = 0.0

    /** The length of the current component, taken off the remaining distance when it finishes. */
    open fun getTargetAngle(): Double = 0.0

    /** Hands a replaced component (e.g. a new follow setting) to the running mode. */
    open fun updateComponent(component: FlightComponent) {
        this.component = component
    }

}
