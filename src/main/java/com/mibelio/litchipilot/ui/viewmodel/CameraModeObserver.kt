/*
 * Feeds the repository's camera mode flow into CameraModeChangeCollector and suspends while
 * collection runs.
 */
package com.mibelio.litchipilot.ui.viewmodel

/**
 * Liest Updates für Kamera-Modus.
 */
class CameraModeObserver(private val vm: MultiVideoChannelVM) {
    suspend fun observe() {
        vm.cameraRepository.mode.collect(CameraModeChangeCollector(vm))
    }
}
