/*
 * Refreshes the exposure picker's shown value whenever the camera reports a new aperture.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraAperture
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ApertureCollector(
    private val vm: MultiVideoChannelVM
) : FlowCollector<LCCameraAperture> {
    override suspend fun emit(value: LCCameraAperture) {
        vm.pickerStateFlow.update {
            // The emitted aperture is not read; the value is recomputed through resolveIndexFor
            // from the currently selected setting index.
            it.copy(exposurePickerValue = vm.resolveIndexFor(vm.pickerStateFlow.value.exposurePickerSettingIndex))
        }
    }
}
