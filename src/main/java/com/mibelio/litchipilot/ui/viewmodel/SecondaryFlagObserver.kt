/*
 * Collects the camera connection flag into the settings UI state until cancelled.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun SettingsViewModel.observeCameraConnected() {
    cameraRepository.connected.collect(SecondaryFlagCollector(this))
}
