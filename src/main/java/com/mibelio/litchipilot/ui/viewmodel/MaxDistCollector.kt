/*
 * Turns each pair from MaxDistSyncJob into a formatted max-distance summary in the settings UI
 * state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log

import com.mibelio.litchipilot.util.UnitFormatter

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collector instance for maxDist sync job.
 */
class MaxDistCollector(
    private val viewModel: SettingsViewModel
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        val (maxDistPref, maxDistFeet) = value
        Log.d(SettingsViewModel.TAG, "maxDistPref = $maxDistPref")
        viewModel.mutableUiState.update {
            // Passes the unitsFlow value first and the maxDistFlow value second, as a Double.
            it.copy(
                maxDistSummary = UnitFormatter.formatAltitude(maxDistFeet, maxDistPref.toDouble(), false)
            )
        }
    }
}
