/*
 * Collects the flight controller's distance-limit range and only logs each value.
 * observeDistanceLimitRange suspends for as long as that flow keeps emitting.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.IntMinMax
import kotlinx.coroutines.flow.FlowCollector

private val DistanceLimitRangeCollector = FlowCollector<IntMinMax> { limitRange ->
    Log.d(SettingsViewModel.TAG, "distanceLimitRange = $limitRange")
}

internal suspend fun SettingsViewModel.observeDistanceLimitRange() {
    flightControllerRepository.distanceLimitRange.collect(DistanceLimitRangeCollector)
}
