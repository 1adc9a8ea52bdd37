/*
 * Skips null ISO ranges, since IsoListCollector takes only non-null lists, and suspends while
 * collecting.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.filterNotNull

/**
 * Liest Updates für ISO-Liste.
 */
class IsoListObserver(private val vm: MultiVideoChannelVM) {
    suspend fun observe() {
        vm.cameraRepository.isoRange.filterNotNull().collect(IsoListCollector)
    }
}
