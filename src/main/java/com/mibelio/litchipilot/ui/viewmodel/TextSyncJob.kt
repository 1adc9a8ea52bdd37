package com.mibelio.litchipilot.ui.viewmodel

/**
 * [Flow.collect] on drone controller operation text with null-safe [SettingsUiState.operationText] update.
 */
internal class TextSyncJob(
    private val viewModel: SettingsViewModel
) {
    /**
     * Null texts are dropped by TextCollector, so the last non-null text stays shown.
     */
    suspend fun run() {
        viewModel.droneRepository.firmwareVersionFlow
            .collect(TextCollector(viewModel))
    }
}
