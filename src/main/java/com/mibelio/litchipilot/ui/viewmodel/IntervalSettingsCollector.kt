/*
 * Logs each interval settings value received. The value is not forwarded; the view model's
 * argument-free refreshCameraModeState rebuilds camera mode state instead.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.IntervalSettings
import kotlinx.coroutines.flow.FlowCollector

internal class IntervalSettingsCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<IntervalSettings> {
    override suspend fun emit(value: IntervalSettings) {
        Log.d(MainViewModel.TAG, "intervalSettings = $value")
        viewModel.refreshCameraModeState()
    }
}
