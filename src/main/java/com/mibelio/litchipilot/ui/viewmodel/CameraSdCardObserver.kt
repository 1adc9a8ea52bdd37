package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun SettingsViewModel.observeCameraSdCards() {
    // Each call uses a new collector and suspends until the flow ends.
    cameraRepository.storageSnapshot.collect(CameraSdCardCollector(this))
}
