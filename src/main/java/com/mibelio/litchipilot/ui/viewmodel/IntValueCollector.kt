/*
 * Writes each Int emission unfiltered into panelState.smartRTHCountdown, the same field
 * DroneTypeCollector sets for Mini3, so whichever emits last wins.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Коллектор для обновления smartRTHCountdown
 */
class IntValueCollector(
    private val viewModel: MainViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        applyIntValue(value)
    }

    private suspend fun applyIntValue(value: Int) {
        viewModel.panelState.update { it.copy(smartRTHCountdown = value) }
    }
}
