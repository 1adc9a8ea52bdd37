/*
 * Drops null shutter speed ranges, because ShutterSpeedListCollector accepts only non-null lists,
 * and suspends while collection runs.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.filterNotNull

/**
 * Liest Updates für Shutter-Speed-Liste.
 */
class ShutterSpeedListObserver(private val vm: MultiVideoChannelVM) {
    suspend fun observe() {
        vm.cameraRepository.shutterSpeedRange.filterNotNull().collect(ShutterSpeedListCollector)
    }
}
