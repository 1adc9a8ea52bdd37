package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.combine

class DistanceStateSync(
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        // The first flow fills target and the second fills home, so swapping them changes which
        // location is which.
        combine(
            viewModel.flightControllerRepository.t(),
            viewModel.flightControllerRepository.n(),
            viewModel.preferenceRepository.J(),
            DistancePairFactory()::createDistancePair
        ).collect(
            DistanceStateCollector(viewModel)
        )
    }
}
