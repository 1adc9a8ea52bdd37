package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.combine

/**
 * [Flow.combine] of the max-distance preferences to refresh the formatted max distance.
 */
internal class MaxDistSyncJob(
    private val viewModel: SettingsViewModel
) {
    /**
     * A change to either preference re-formats, and the pair is built with the unit preference
     * first and feet second.
     */
    suspend fun run() {
        combine(
            viewModel.preferenceRepository.maxDistFlow,
            viewModel.preferenceRepository.unitsFlow
        ) { isFt, maxDistFeet -> isFt to maxDistFeet }
            .collect(MaxDistCollector(viewModel))
    }
}
