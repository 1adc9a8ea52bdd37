/*
 * Collects the flight controller's RTH height range and only logs each value.
 * observeRthHeightRange suspends until that flow completes.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.IntMinMax
import kotlinx.coroutines.flow.FlowCollector

private val RthHeightRangeCollector = FlowCollector<IntMinMax> { range ->
    Log.d(SettingsViewModel.TAG, "rthHeightRange = $range")
}

internal suspend fun SettingsViewModel.observeRthHeightRange() {
    flightControllerRepository.rthHeightRange.collect(RthHeightRangeCollector)
}
