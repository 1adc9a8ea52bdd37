/*
 * Mirrors each Boolean emission into panelState.isControllerConnected, and collectControlStateFlow
 * feeds it the remote controller's isConnected flow.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Коллектор для обновления isControllerConnected
 */
class ControlStateCollector(
    private val viewModel: MainViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        applyFlagToState(value)
    }

    private suspend fun applyFlagToState(flag: Boolean) {
        // update applies the copy atomically, so concurrent panelState writers keep their other
        // fields.
        viewModel.panelState.update { it.copy(isControllerConnected = flag) }
    }
}
