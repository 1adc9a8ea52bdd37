/*
 * Collects the bottom light mode flow into settings UI state until cancelled.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun SettingsViewModel.observeBottomLightMode() {
    flightControllerRepository.bottomLightMode.collect(BottomLightModeCollector(this))
}
