package com.mibelio.litchipilot.ui.viewmodel

/**
 * [Flow.collect] on the smart RTH enabled stream.
 */
internal class SmartRthSyncJob(
    private val viewModel: SettingsViewModel
) {
    /**
     * Each emission calls onSmartRthChanged, and the emitted flag itself is only logged.
     */
    suspend fun run() {
        viewModel.flightControllerRepository.smartRthEnabled
            .collect(SmartRthCollector(viewModel))
    }
}
