/*
 * Sends each exposure mode emission to ExposureModeCollector, suspending until the flow completes
 * or is cancelled.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MultiVideoChannelVM.collectExposureMode() {
    cameraRepository.exposureMode
        .collect(ExposureModeCollector(this))
}
