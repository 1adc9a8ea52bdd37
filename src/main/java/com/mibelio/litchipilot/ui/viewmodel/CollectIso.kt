/*
 * Sends each ISO emission to IsoCollector, suspending until the flow completes or is cancelled.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MultiVideoChannelVM.collectIso() {
    cameraRepository.iso
        .collect(IsoCollector(this))
}
