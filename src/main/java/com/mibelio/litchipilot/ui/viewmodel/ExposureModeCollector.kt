/*
 * Reacts to a new exposure mode by recording it in the UI state and hiding the exposure picker.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraExposureMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ExposureModeCollector(
    private val vm: MultiVideoChannelVM
) : FlowCollector<LCCameraExposureMode> {
    override suspend fun emit(value: LCCameraExposureMode) {
        vm.uiStateFlow.update {
            // The enabled flags come from getAvailableFlags, so they are recomputed together with
            // the new mode.
            it.copy(
                exposureMode = value,
                exposureSettingsEnabled = vm.getAvailableFlags()
            )
        }
        // The picker is closed on every mode emission, including one that repeats the current
        // mode.
        vm.pickerStateFlow.update {
            it.copy(
                showExposurePicker = false
            )
        }
    }
}
