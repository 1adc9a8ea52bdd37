/*
 * Feeds the camera repository's burstSettings flow into a BurstSettingsCollector while collection
 * runs.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun collectBurstSettings(viewModel: MainViewModel) {
    viewModel.cameraRepository.burstSettings.collect(BurstSettingsCollector(viewModel))
}
