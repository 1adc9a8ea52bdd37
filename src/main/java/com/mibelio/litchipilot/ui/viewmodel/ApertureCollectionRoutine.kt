package com.mibelio.litchipilot.ui.viewmodel

// ============================================================================
// FLOW COLLECTION ROUTINES
// ============================================================================
/**
 * Collects the camera's aperture list flow with [ApertureListCollector].
 */
internal class ApertureCollectionRoutine(private val vm: MultiVideoChannelVM) {
    /**
     * Suspends for as long as the aperture list flow keeps emitting, or until the calling
     * coroutine is cancelled.
     */
    suspend fun run() {
        vm.cameraRepository.apertureRange.collect(ApertureListCollector(vm))
    }
}
