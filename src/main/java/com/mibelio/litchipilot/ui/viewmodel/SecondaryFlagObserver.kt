package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun SettingsViewModel.observeSecondaryFlag() {
    // Reads cameraRepository, not flightControllerRepository; suspends until the flow ends.
    cameraRepository.connected.collect(SecondaryFlagCollector(this))
}
