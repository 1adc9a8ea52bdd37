/*
 * Keeps the RTH altitude summary in the UI state current by combining the stored RTH altitude with
 * the unit flag. Nothing is formatted until both flows have emitted once. After that, a change to
 * either flow reformats the summary using the latest of both.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.util.UnitFormatter
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

internal suspend fun SettingsViewModel.observeRthAltPref() {
    combine(
        preferenceRepository.rthAltFlow,
        preferenceRepository.unitsFlow
    ) { rthAlt, altFlag ->
        rthAlt to altFlag
    }.collect { (rthAlt, altFlag) ->
        Log.d(SettingsViewModel.TAG, "rthAltPref = $rthAlt")
        mutableUiState.update { it.copy(rthAltSummary = UnitFormatter.formatAltitude(altFlag, rthAlt.toDouble(), false)) }
    }
}
