/*
 * Each selected-point emission leads to a point-list rebuild through StateCollector.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun collectOverlayState(viewModel: MapViewModel) {
    viewModel.selectedPointFlow.collect(StateCollector(viewModel))
}
