/*
 * Collects a Boolean flag flow into uiState.isMissionLoaded, and a false value also calls
 * setSdkInitialized(false). Each emission then schedules a delayed check that may install one of
 * two camera message listeners, both with no-op handlers.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Коллектор для обновления isMissionLoaded
 */
class ApplyFlagCollector(
    private val viewModel: MainViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        applyFlag(value)
    }

    private suspend fun applyFlag(flag: Boolean) {
        viewModel.uiState.update { it.copy(isMissionLoaded = flag) }

        if (!flag)
            viewModel.setSdkInitialized(false)

        // This is launched in externalScope, so emit returns at once, and the checks read current
        // values 500 ms after the emission.
        viewModel.externalScope.launch {
            delay(500)
            // The feature preference, flight-controller readiness and terms acceptance must all be
            // true, or nothing is installed.
            if (!viewModel.preferenceRepository.isFeatureEnabled.value || !viewModel.flightControllerRepository.isReadyFlow.value || !viewModel.cameraRepository.isTermsAcceptedFlow.value) {
                return@launch
            }

            if (viewModel.flightControllerRepository.flagFlow.value && !viewModel.cameraRepository.isCameraReadyFlow.value && !viewModel.isSdkInitialized()) {
                viewModel.cameraRepository.setFirstMessageListener( ::ignoreFirstMessage )
            } else if (!viewModel.flightControllerRepository.flagFlow.value && viewModel.cameraRepository.isCameraReadyFlow.value) {
                viewModel.cameraRepository.setSecondMessageListener( ::ignoreSecondMessage )
            }
        }
    }

    // Результат не используется
    private fun ignoreFirstMessage(message: String) {
    }

    // Результат не используется
    private fun ignoreSecondMessage(message: String) {
    }
}
