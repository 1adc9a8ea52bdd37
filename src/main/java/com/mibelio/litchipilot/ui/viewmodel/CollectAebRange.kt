/*
 * Feeds the camera repository's aebRange flow into an AebRangeCollector while collection runs.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun collectAebRange(viewModel: MainViewModel) {
    viewModel.cameraRepository.aebRange.collect(AebRangeCollector(viewModel))
}
