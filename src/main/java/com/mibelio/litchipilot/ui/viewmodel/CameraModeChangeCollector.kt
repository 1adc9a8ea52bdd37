/*
 * Hides the exposure picker in the view model's picker state whenever a camera mode arrives from
 * CameraModeObserver, whichever mode it is.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Kollektor für Kamera-Modus-Updates.
 */
class CameraModeChangeCollector(
    private val vm: MultiVideoChannelVM,
) : FlowCollector<LCCameraMode> {

    override suspend fun emit(value: LCCameraMode) {
        applyCameraMode(value)
    }

    private suspend fun applyCameraMode(mode: LCCameraMode) {
        // update swaps in the copy atomically, so other picker fields stay as they were.
        vm.pickerStateFlow.update { current ->
            current.copy(showExposurePicker = false)
        }
    }
}
