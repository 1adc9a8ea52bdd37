package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class RotationCollector(private val viewModel: MapViewModel) : FlowCollector<Double> {
    override suspend fun emit(value: Double) {
        // The heading is only applied while the map rotates with the device.
        if (viewModel.mapStateFlow.value.mapMode == LCMapMode.Rotate) {
            // Outside Rotate mode the last stored heading stays as it was and is not cleared.
            viewModel.mapStateFlow.update { currentState ->
                currentState.copy(mobileCompassHeading = value)
            }
        }
    }
}
