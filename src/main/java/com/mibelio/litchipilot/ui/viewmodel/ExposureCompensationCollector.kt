/*
 * Refreshes the exposure picker's shown value whenever the camera reports a new exposure
 * compensation.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraExposureCompensation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ExposureCompensationCollector(
    private val vm: MultiVideoChannelVM
) : FlowCollector<LCCameraExposureCompensation> {
    override suspend fun emit(value: LCCameraExposureCompensation) {
        vm.pickerStateFlow.update {
            // The emitted compensation is not read; the picker value is recomputed through
            // resolveIndexFor from the currently selected setting index.
            it.copy(exposurePickerValue = vm.resolveIndexFor(vm.pickerStateFlow.value.exposurePickerSettingIndex))
        }
    }
}
