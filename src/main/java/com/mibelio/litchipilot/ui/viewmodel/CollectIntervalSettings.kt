/*
 * Feeds the camera repository's intervalSettings flow into an IntervalSettingsCollector while
 * collection runs.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun collectIntervalSettings(viewModel: MainViewModel) {
    viewModel.cameraRepository.intervalSettings.collect(IntervalSettingsCollector(viewModel))
}
