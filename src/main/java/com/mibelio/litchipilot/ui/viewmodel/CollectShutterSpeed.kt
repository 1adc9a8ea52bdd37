/*
 * Sends each shutter speed emission to ShutterSpeedCollector, suspending until the flow completes
 * or is cancelled.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MultiVideoChannelVM.collectShutterSpeed() {
    cameraRepository.shutterSpeed
        .collect(ShutterSpeedCollector(this))
}
