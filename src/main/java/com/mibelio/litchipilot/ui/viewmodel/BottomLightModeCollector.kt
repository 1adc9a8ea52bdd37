/*
 * Forwards each bottom auxiliary light mode into the settings UI state as text, logging it first.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.LCAuxiliaryLightMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class BottomLightModeCollector(
    private val model: SettingsViewModel
) : FlowCollector<LCAuxiliaryLightMode> {
    override suspend fun emit(value: LCAuxiliaryLightMode) {
        Log.d(SettingsViewModel.TAG, "bottomLightMode: $value")
        // Converting through an unsigned integer means a negative raw value shows as a large
        // positive number, never with a minus sign.
        model.mutableUiState.update { it.copy(bottomLightMode = value.value.toUInt().toString()) }
    }
}
