package com.mibelio.litchipilot.ui.viewmodel

/**
 * Liest Updates für ISO-Liste.
 */
class IsoListObserver(private val vm: MultiVideoChannelVM) {
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun observe() {
        vm.cameraRepository.isoListFlow.collect(IsoListCollector)
    }
}
