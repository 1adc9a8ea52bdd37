/*
 * Feeds the exposure-compensation range into the shared collector; run suspends until that flow
 * completes or is cancelled.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal class ExposureCompensationRoutine(private val vm: MultiVideoChannelVM) {
    suspend fun run() {
        vm.cameraRepository.exposureCompensationRange.collect(ExposureCompensationListCollector)
    }
}
