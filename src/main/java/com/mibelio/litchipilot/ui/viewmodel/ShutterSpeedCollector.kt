/*
 * Reacts to a new shutter speed by refreshing the picker's shown value and then the exposure
 * settings' enabled flags.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraShutterSpeed
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ShutterSpeedCollector(
    private val vm: MultiVideoChannelVM
) : FlowCollector<LCCameraShutterSpeed> {
    override suspend fun emit(value: LCCameraShutterSpeed) {
        vm.pickerStateFlow.update {
            // The emitted speed is not read; resolveIndexFor recomputes the value from the
            // currently selected setting index.
            it.copy(exposurePickerValue = vm.resolveIndexFor(vm.pickerStateFlow.value.exposurePickerSettingIndex))
        }
        // Runs after the picker update, so the picker value is refreshed before the enabled flags.
        vm.uiStateFlow.update {
            it.copy(
                exposureSettingsEnabled = vm.getAvailableFlags()
            )
        }
    }
}
