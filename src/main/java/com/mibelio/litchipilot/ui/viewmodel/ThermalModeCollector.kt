/*
 * Logs each thermal display mode emission at debug level, then copies it into the view model's UI
 * state so observers see the new mode.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.LCThermalDisplayMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ThermalModeCollector(private val vm: MultiVideoChannelVM): FlowCollector<LCThermalDisplayMode> {
    override suspend fun emit(value: LCThermalDisplayMode) {
        Log.d(MultiVideoChannelVM.TAG, "thermalDisplayMode: $value")
        vm.uiStateFlow.update { state -> state.copy(thermalDisplayMode = value) }
    }
}
