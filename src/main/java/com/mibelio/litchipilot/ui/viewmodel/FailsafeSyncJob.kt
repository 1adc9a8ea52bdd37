package com.mibelio.litchipilot.ui.viewmodel

/**
 * [Flow.collect] on the failsafe action stream to refresh the failsafe action value in the UI state.
 */
internal class FailsafeSyncJob(
    private val viewModel: SettingsViewModel
) {
    /**
     * FailsafeCollector stores each emitted action's code as a string in the UI state.
     */
    suspend fun run() {
        viewModel.flightControllerRepository.failsafeAction
            .collect(FailsafeCollector(viewModel))
    }
}
