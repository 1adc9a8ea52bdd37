/*
 * Keeps the max-altitude summary text in sync with the stored altitude and unit preferences.
 * combine emits once both flows have a value and again whenever either changes, so switching units
 * reformats the same stored number.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.util.UnitFormatter
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

/**
 * 观察并响应高度首选项的变化。
 *
 * 此类负责监听高度相关首选项及其显示单位的更改，并相应地更新UI状态。
 *
 * @property model 对主SettingsViewModel的引用，用于访问仓库和更新UI状态。
 */
internal class AltitudePrefObserver(
    private val model: SettingsViewModel
) {
    suspend operator fun invoke() {
        model.preferenceRepository
            .maxAltFlow
            .combine(model.preferenceRepository.unitsFlow) { altPref, altUnitPref ->
                altPref to altUnitPref
            }
            .collect {
                // Runs for every emission until the collecting coroutine is cancelled.
                Log.d(SettingsViewModel.TAG, "maxAltPref = ${it.first}")
                model.mutableUiState.update { s ->
                    s.copy(maxAltSummary = UnitFormatter.formatAltitude(it.second, it.first.toDouble(), false))
                }
            }
    }
}
