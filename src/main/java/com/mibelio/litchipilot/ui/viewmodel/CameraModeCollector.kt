/*
 * Handles each camera mode it receives. It stores the mode as the repository's photo or video mode
 * according to modeType, records it in modeState, and then refreshes capture and camera mode
 * state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CameraModeCollector(
    private val model: MainViewModel
) : FlowCollector<LCCameraMode> {

    override suspend fun emit(cameraMode: LCCameraMode) {
        // Apply the new mode according to its type code
        if (cameraMode.modeType == 0) {
            model.cameraRepository.photoMode = cameraMode
        } else if (cameraMode.modeType == 1) {
            model.cameraRepository.videoMode = cameraMode
        }
        // This runs for every mode. A modeType other than 0 or 1 leaves both repository slots
        // unchanged but is still recorded here.
        model.modeState.update { it.copy(cameraMode = cameraMode) }
        model.refreshCaptureState()
        model.refreshCameraModeState()
    }
}
