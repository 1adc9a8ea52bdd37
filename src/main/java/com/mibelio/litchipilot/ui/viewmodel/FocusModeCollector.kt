/*
 * Copies each focus mode it receives into the view model's UI state and leaves every other field
 * of that state unchanged.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraFocusMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class FocusModeCollector(private val vm: MultiVideoChannelVM) : FlowCollector<LCCameraFocusMode> {

    override suspend fun emit(value: LCCameraFocusMode) {
        updateFocusMode(value)
    }

    private fun updateFocusMode(mode: LCCameraFocusMode) {
        vm.uiStateFlow.update { it.copy(focusMode = mode) }
    }
}
