/*
 * Collects the flight controller connection flag until cancelled.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun SettingsViewModel.observeEnabledRefresh() {
    flightControllerRepository.isConnected.collect(EnabledRefreshCollector(this))
}
