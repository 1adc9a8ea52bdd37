/*
 * Collects the compass calibration status flow into compass state until cancelled.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun SettingsViewModel.observeCompassStatus() {
    flightControllerRepository.compassCalibrationStatus.collect(CompassStatusCollector(this))
}
