/*
 * Reacts to a new ISO by refreshing the picker's shown value and then the exposure settings'
 * enabled flags.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraISO
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class IsoCollector(
    private val vm: MultiVideoChannelVM
) : FlowCollector<LCCameraISO> {
    override suspend fun emit(value: LCCameraISO) {
        vm.pickerStateFlow.update {
            // The emitted ISO is not read; resolveIndexFor works from the currently selected
            // setting index.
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
