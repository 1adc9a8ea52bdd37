/*
 * Passes each location update to a MapLocationCollector and suspends while collecting.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun collectLocation(viewModel: MapViewModel) {
    viewModel.locationRepository.locationFlow.collect(MapLocationCollector(viewModel))
}
