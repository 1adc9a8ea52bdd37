/*
 * Logs each burst settings value. The value goes no further, because refreshCameraModeState takes
 * no argument and the view model rebuilds camera mode state itself.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.BurstSettings
import kotlinx.coroutines.flow.FlowCollector

internal class BurstSettingsCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<BurstSettings> {
    override suspend fun emit(value: BurstSettings) {
        Log.d(MainViewModel.TAG, "burstSettings = $value")
        viewModel.refreshCameraModeState()
    }
}
