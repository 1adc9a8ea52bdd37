/*
 * Logs each AEB settings value it receives and asks the view model to recompute camera mode state.
 * The value itself is not stored.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.AebSettings
import kotlinx.coroutines.flow.FlowCollector

internal class AebSettingsCollector(
    private val model: MainViewModel
) : FlowCollector<AebSettings> {

    override suspend fun emit(aebSettings: AebSettings) {
        Log.d(MainViewModel.TAG, "aebSettings = $aebSettings")
        model.refreshCameraModeState()
    }
}
