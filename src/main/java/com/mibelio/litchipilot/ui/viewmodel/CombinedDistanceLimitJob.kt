/*
 * Joins the distance limit, unit preference and limit-enabled flag through
 * combineDistanceLimitTriple and passes each result to a DistanceLimitCollector.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.combine

/**
 * [Flow.combine] of the raw distance-limit components, collected by [CombinedCollector].
 */
internal class CombinedDistanceLimitJob(
    private val viewModel: SettingsViewModel
) {
    suspend fun run() {
        // Emits only once all three flows have a value, then again whenever any one of them
        // changes.
        combine(
            viewModel.flightControllerRepository.distanceLimit,
            viewModel.preferenceRepository.unitsFlow,
            viewModel.flightControllerRepository.distanceLimitEnabled,
            ::combineDistanceLimitTriple
        ).collect(DistanceLimitCollector(viewModel))
    }
}
