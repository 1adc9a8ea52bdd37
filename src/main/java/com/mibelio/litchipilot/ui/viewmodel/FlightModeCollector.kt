package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.flightcontroller.defs.LFCFlightMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Коллектор для обновления flightModeTxt
 */
class FlightModeCollector(
    private val viewModel: MainViewModel
) : FlowCollector<LFCFlightMode> {
    override suspend fun emit(value: LFCFlightMode) {
        updateFlightMode(value)
    }

    /**
     * missionState is updated before uiState. The connection, return and landing flags are read when a
     * flight mode arrives, so they change only with a flight-mode emission.
     */
    private suspend fun updateFlightMode(flightMode: LFCFlightMode) {
        viewModel.missionState.update { it.copy(flightModeTxt = flightMode.toString()) }
        
        viewModel.errorState.update { 
            it.copy(
                isFlightControllerConnected = viewModel.flightControllerRepository.isConnected.value,
                isRemoteControllerConnected = viewModel.rcRepository.isConnected.value,
                isGoingHome = viewModel.flightControllerRepository.isReturningHome,
                isLanding = viewModel.flightControllerRepository.isLanding
            ) 
        }
    }
}
