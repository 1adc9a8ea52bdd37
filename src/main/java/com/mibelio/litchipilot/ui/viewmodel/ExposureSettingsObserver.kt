package com.mibelio.litchipilot.ui.viewmodel

/**
 * Liest Updates für Exposure-Settings (ISO, Shutter, Aperture, EV).
 */
class ExposureSettingsObserver(private val vm: MultiVideoChannelVM) {
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun observe() {
        vm.cameraRepository.exposureSettings.collect(ExposureStateCollector(vm))
    }
}
