/*
 * Passes each units preference index to an IndexCollector and suspends while collecting.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun collectUnits(viewModel: MapViewModel) {
    viewModel.preferenceRepository.unitsFlow.collect(IndexCollector(viewModel))
}
