/*
 * Collects the compass error flag into the settings UI state until cancelled.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun SettingsViewModel.observeCompassHasError() {
    flightControllerRepository.compassHasError.collect(EnabledFlagCollector(this))
}
