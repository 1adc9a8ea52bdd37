/*
 * Passes each compass azimuth to a RotationCollector and suspends while collecting.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun collectHeading(viewModel: MapViewModel) {
    viewModel.compassRepository.azimuth.collect(RotationCollector(viewModel))
}
