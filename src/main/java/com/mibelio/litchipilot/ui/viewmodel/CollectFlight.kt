/*
 * Passes each current-flight value to a MapFlightCollector and suspends while collecting.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun collectFlight(viewModel: MapViewModel) {
    viewModel.flightsRepository.currentFlightFlow.collect(MapFlightCollector(viewModel))
}
