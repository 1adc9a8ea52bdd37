/*
 * Stores each map type from preferences into the view model's map state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCMapType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class MapTypeCollector(private val viewModel: MapViewModel) : FlowCollector<LCMapType> {
    override suspend fun emit(value: LCMapType) {
        // Only mapType is replaced, and the other map state fields are kept.
        viewModel.mapStateFlow.update { currentState ->
            currentState.copy(mapType = value)
        }
    }
}
