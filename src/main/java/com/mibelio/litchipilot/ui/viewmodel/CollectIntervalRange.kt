/*
 * Feeds the camera repository's intervalRange flow into an IntervalRangeCollector while collection
 * runs.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun collectIntervalRange(viewModel: MainViewModel) {
    viewModel.cameraRepository.intervalRange.collect(IntervalRangeCollector(viewModel))
}
