/*
 * Logs each side-flight-disabled value, then has the view model refresh its side-flight state; the
 * emitted value is not stored.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector instance for sideFlight sync job.
 */
class SideFlightCollector(
    private val viewModel: SettingsViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Log.d(SettingsViewModel.TAG, "isSideFlightDisabled: $value")
        viewModel.refreshSideFlightDisabled()
    }
}
