package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCParseFlight
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class FlightCollector(private val viewModel: MapViewModel) : FlowCollector<LCParseFlight?> {
    override suspend fun emit(value: LCParseFlight?) {
        // Runs on every emission, null included: reset first, then rebuild the list, then flag
        // loading.
        viewModel.reset()
        viewModel.rebuildPointList()
        viewModel.mapMutableFlow.update { currentState ->
            currentState.copy(isMissionLoading = true)
        }
    }
}
