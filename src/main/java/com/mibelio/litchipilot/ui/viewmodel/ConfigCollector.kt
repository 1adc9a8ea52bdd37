/*
 * Copies each status warning from the collected flow into the view model's error state, replacing
 * only its statusWarning field and keeping every other field as it was.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.StatusWarning
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * FlowCollector for status warning changes.
 */
internal class ConfigCollector(private val viewModel: MainViewModel) : FlowCollector<StatusWarning> {

    override suspend fun emit(value: StatusWarning) {
        onConfigChanged(value)
    }

    private suspend fun onConfigChanged(config: StatusWarning) {
        viewModel.errorState.update { it.copy(statusWarning = config) }
    }
}
