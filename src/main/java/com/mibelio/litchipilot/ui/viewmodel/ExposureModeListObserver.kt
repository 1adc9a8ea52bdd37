/*
 * Collects the repository's exposure mode range into the shared ExposureModeListCollector and
 * suspends while collection runs.
 */
package com.mibelio.litchipilot.ui.viewmodel

/**
 * Liest Updates für Exposure-Modus-Liste.
 */
class ExposureModeListObserver(private val vm: MultiVideoChannelVM) {
    suspend fun observe() {
        vm.cameraRepository.exposureModeRange.collect(ExposureModeListCollector)
    }
}
