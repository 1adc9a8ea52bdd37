/*
 * Sends each exposure compensation emission to ExposureCompensationCollector, suspending until
 * completion or cancellation.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MultiVideoChannelVM.collectExposureCompensation() {
    cameraRepository.exposureCompensation
        .collect(ExposureCompensationCollector(this))
}
