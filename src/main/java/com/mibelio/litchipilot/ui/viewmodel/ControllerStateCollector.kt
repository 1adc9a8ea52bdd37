/*
 * Copies each flight state's pause location into the view model's pause marker state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.flightcontroller.FlightStateData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ControllerStateCollector(private val viewModel: MapViewModel) : FlowCollector<FlightStateData> {
    override suspend fun emit(value: FlightStateData) {
        // Only pauseLocation changes, and the compare-and-set in update keeps concurrent edits to
        // other fields.
        viewModel.pauseMarkerFlow.update { currentState ->
            currentState.copy(pauseLocation = value.pauseLocation)
        }
    }
}
