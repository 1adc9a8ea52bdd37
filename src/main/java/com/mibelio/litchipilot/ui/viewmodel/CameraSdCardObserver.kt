/*
 * Collects camera storage snapshots into the settings UI state until cancelled.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun SettingsViewModel.observeCameraSdCards() {
    cameraRepository.storageInfos.collect(CameraSdCardCollector(this))
}
