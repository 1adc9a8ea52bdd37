/*
 * Puts each reported drone firmware version into the settings UI state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collector instance for text sync job.
 */
class TextCollector(
    private val viewModel: SettingsViewModel
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // A null emission is ignored, so the last known version stays in the state.
        value?.let { text ->
            viewModel.mutableUiState.update {
                it.copy(droneFirmware = text)
            }
        }
    }
}
