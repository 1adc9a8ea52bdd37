/*
 * Combines the ultrasonic flag, the ultrasonic height and the unit setting into
 * DistanceFlagCollector. run suspends for as long as the combined flow is being collected.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.combine

class DistanceFlagSync(
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        combine(
            viewModel.flightControllerRepository.ultrasonicBeingUsed,
            viewModel.flightControllerRepository.ultrasonicHeight,
            viewModel.preferenceRepository.unitsFlow,
            DistanceFlagTripleFactory()::createTriple
        ).collect(DistanceFlagCollector(viewModel))
    }
}
