/*
 * Reacts to each white balance update by rewriting the UI label, then refreshes the exposure
 * picker value from its stored setting index.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.CameraWhiteBalance
import com.mibelio.litchipilot.data.defs.LCCameraWhiteBalanceMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class CameraSettingsCollector(private val vm: MultiVideoChannelVM): FlowCollector<CameraWhiteBalance> {
    override suspend fun emit(value: CameraWhiteBalance) {
        // Auto mode puts "A", the first letter of the mode name, before the Kelvin text, while
        // other modes show the Kelvin text alone.
        vm.uiStateFlow.update { state ->
            state.copy(whiteBalanceStr = "${if(value.mode == LCCameraWhiteBalanceMode.Auto) value.mode.name.first() else ""}${value.toKelvinString()}")
        }
        vm.pickerStateFlow.update { state ->
            state.copy(exposurePickerValue = vm.resolveIndexFor(vm.pickerStateFlow.value.exposurePickerSettingIndex))
        }
    }
}
