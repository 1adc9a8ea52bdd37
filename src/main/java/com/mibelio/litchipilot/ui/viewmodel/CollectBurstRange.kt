/*
 * Feeds the camera repository's burstRange flow into a BurstRangeCollector while collection runs.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun collectBurstRange(viewModel: MainViewModel) {
    viewModel.cameraRepository.burstRange.collect(BurstRangeCollector(viewModel))
}
