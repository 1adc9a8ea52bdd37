/*
 * Suspends while collecting the camera-mode button flow, passing each value to a collector bound
 * to this view model.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MainViewModel.watchCameraMode() {
    rcRepository.cameraModeButton.collect(CameraModeButtonCollector(this))
}
