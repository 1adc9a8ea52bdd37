/*
 * Logs each interval range, a list of doubles, then asks the view model to rebuild its camera mode
 * state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

internal class IntervalRangeCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<List<Double>> {
    override suspend fun emit(value: List<Double>) {
        Log.d(MainViewModel.TAG, "intervalRange = $value")
        viewModel.refreshCameraModeState()
    }
}
