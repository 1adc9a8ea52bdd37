/*
 * Reacts to the remote controller's camera-mode button by asking the camera repository to switch
 * camera mode; every false emission is ignored.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

internal class CameraModeButtonCollector(
    private val model: MainViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            Log.d(MainViewModel.TAG, "cameraModeButton changed to $value")
            model.cameraRepository.switchCameraMode()
        }
    }
}
