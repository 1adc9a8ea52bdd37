/*
 * Suspends while collecting camera info, logging each emitted camera model through the shared
 * logger instance.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MainViewModel.watchCameraModel() {
    cameraRepository.cameraInfo.collect(CameraModelLogger.instance)
}
