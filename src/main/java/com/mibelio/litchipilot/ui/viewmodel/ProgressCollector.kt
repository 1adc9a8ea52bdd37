package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ProgressCollector(
    private val model: MainViewModel
) : FlowCollector<Int> {

    /**
     * Ties round to even: 50 gives 2.5 and stores 2, 70 gives 3.5 and stores 4, 100 gives 5.
     */
    override suspend fun emit(percentage: Int) {
        // Raw value divided by 20, rounded to the nearest integer
        val capped = Math.rint(percentage / 20.0).toInt()
        model.missionState.update { it.copy(airlinkBarCount = capped) }
    }
}
