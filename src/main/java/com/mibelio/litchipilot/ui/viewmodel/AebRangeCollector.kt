/*
 * Logs each AEB range list it receives, then asks the view model to rebuild its camera mode state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

internal class AebRangeCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<List<Int>> {
    override suspend fun emit(value: List<Int>) {
        Log.d(MainViewModel.TAG, "aebRange = $value")
        viewModel.refreshCameraModeState()
    }
}
