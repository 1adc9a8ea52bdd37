/*
 * Stores each failsafe action as the decimal string of its numeric value in the settings UI state,
 * after logging it.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log

import com.mibelio.litchipilot.data.defs.LCFailsafeAction

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collector instance for failsafe sync job.
 */
class FailsafeCollector(
    private val viewModel: SettingsViewModel
) : FlowCollector<LCFailsafeAction> {
    override suspend fun emit(value: LCFailsafeAction) {
        Log.d(SettingsViewModel.TAG, "failsafeAction: $value")
        viewModel.mutableUiState.update {
            // A negative value is shown unsigned, e.g. -1 becomes 4294967295.
            it.copy(failsafeAction = value.value.toUInt().toString())
        }
    }
}
