/*
 * Recomputes the mission distance whenever the home location, drone location or units change, once
 * each of them has emitted at least once.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.combine

class DistanceStateSync(
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        combine(
            viewModel.flightControllerRepository.homeLocation,
            viewModel.flightControllerRepository.droneLocation,
            viewModel.preferenceRepository.unitsFlow,
            DistancePairFactory()::createDistancePair
        ).collect(
            DistanceStateCollector(viewModel)
        )
    }
}
