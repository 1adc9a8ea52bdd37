/*
 * Logs each smart RTH flag and asks the view model to refresh its smart RTH state; the flag itself
 * is only logged.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector instance for smartRth sync job.
 */
class SmartRthCollector(
    private val viewModel: SettingsViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Log.d(SettingsViewModel.TAG, "isSmartRTHEnabled: $value")
        viewModel.refreshSmartRth()
    }
}
