/*
 * Combines the drone location with the units into TargetStateCollector, so the altitude text
 * follows a change in either one.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.combine

class TargetStateSync(
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        combine(
            viewModel.flightControllerRepository.droneLocation,
            viewModel.preferenceRepository.unitsFlow,
            TargetPairFactory()::createTargetPair
        ).collect(TargetStateCollector(viewModel))
    }
}
