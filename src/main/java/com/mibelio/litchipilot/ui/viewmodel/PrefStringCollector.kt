/*
 * Copies each stored token into the settings UI state and queues a logs sync whenever the token is
 * non-empty.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.sync.SyncScheduler

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collector instance for prefString sync job.
 */
class PrefStringCollector(
    private val viewModel: SettingsViewModel
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel.mutableUiState.update {
            it.copy(airdataToken = value)
        }
        // An empty token only updates the field, while each non-empty emission queues one sync.
        if (value.isNotEmpty()) {
            SyncScheduler.enqueueLogsSync(viewModel.workManager)
        }
    }
}
