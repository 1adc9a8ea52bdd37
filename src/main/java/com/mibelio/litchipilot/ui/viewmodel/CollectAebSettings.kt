/*
 * Feeds the camera repository's aebSettings flow into an AebSettingsCollector while collection
 * runs.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun collectAebSettings(viewModel: MainViewModel) {
    viewModel.cameraRepository.aebSettings.collect(AebSettingsCollector(viewModel))
}
