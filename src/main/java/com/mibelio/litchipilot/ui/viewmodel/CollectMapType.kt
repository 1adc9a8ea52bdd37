/*
 * Passes each stored map type to a MapTypeCollector and suspends while collecting.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun collectMapType(viewModel: MapViewModel) {
    viewModel.preferenceRepository.mapTypeFlow.collect(MapTypeCollector(viewModel))
}
