/*
 * Streams camera focus modes into a FocusModeCollector, which mirrors them in UI state.
 */
package com.mibelio.litchipilot.ui.viewmodel

class FocusModeLoop(private val vm: MultiVideoChannelVM) {

    suspend fun run() {
        vm.cameraRepository.focusMode.collect(FocusModeCollector(vm))
    }
}
