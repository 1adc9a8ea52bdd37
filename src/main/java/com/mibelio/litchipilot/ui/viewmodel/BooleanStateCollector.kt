/*
 * Copies each emitted boolean into exposureLocked of the view model's UI state, replacing the
 * previous value; LockStateObserver feeds it the repository's aeLocked flow.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class BooleanStateCollector(
    private val vm: MultiVideoChannelVM
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        applyFlag(value)
    }

    private suspend fun applyFlag(isLocked: Boolean) {
        vm.uiStateFlow.update { current ->
            current.copy(exposureLocked = isLocked)
        }
    }
}
