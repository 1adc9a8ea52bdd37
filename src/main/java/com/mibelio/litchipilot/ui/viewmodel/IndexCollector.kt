/*
 * Writes each units preference index into both the point list state and the selected point state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class IndexCollector(private val viewModel: MapViewModel) : FlowCollector<Int> {
    override suspend fun emit(index: Int) {
        viewModel.pointListFlow.update { currentState ->
            currentState.copy(unitPref = index)
        }
        // A changed value here may also reach StateCollector, which then rebuilds the point list.
        viewModel.selectedPointFlow.update { currentState ->
            currentState.copy(unitPref = index)
        }
    }
}
