/*
 * Forwards each flight state from the controller to a ControllerStateCollector for the view model,
 * suspending while collecting.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.flightcontroller.LitchiFlightController

internal suspend fun collectControllerState(controller: LitchiFlightController, viewModel: MapViewModel) {
    controller.flightState.collect(ControllerStateCollector(viewModel))
}
