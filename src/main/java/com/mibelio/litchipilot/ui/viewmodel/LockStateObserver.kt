/*
 * Feeds the repository's AE-lock flow into a new BooleanStateCollector and suspends while
 * collection runs.
 */
package com.mibelio.litchipilot.ui.viewmodel

/**
 * Liest Updates für Lock-Status.
 */
class LockStateObserver(private val vm: MultiVideoChannelVM) {
    suspend fun observe() {
        vm.cameraRepository.aeLocked.collect(BooleanStateCollector(vm))
    }
}
