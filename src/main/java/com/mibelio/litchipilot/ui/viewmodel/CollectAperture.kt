/*
 * Sends each aperture emission to ApertureCollector, suspending until the flow completes or is
 * cancelled.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MultiVideoChannelVM.collectAperture() {
    cameraRepository.aperture
        .collect(ApertureCollector(this))
}
