package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CameraModeCollector(
    private val model: MainViewModel
) : FlowCollector<LCCameraMode> {

    override suspend fun emit(cameraMode: LCCameraMode) {
        // Apply the new mode according to its type code
        if (cameraMode.typeCode() == 0) {
            model.cameraRepository.applyPrimaryMode(cameraMode)
        } else if (cameraMode.typeCode() == 1) {
            model.cameraRepository.applySecondaryMode(cameraMode)
        }
        // The refresh calls run only after modeState holds the new mode.
        model.modeState.update { it.copy(currentCameraMode = cameraMode) }
        model.refreshCaptureState()
        model.refreshCameraModeState()
    }
}
