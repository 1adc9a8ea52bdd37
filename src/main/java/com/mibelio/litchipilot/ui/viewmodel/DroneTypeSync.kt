package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.update

internal suspend fun SettingsViewModel.observeDroneType() {
    droneRepository.droneTypeFlow().collect { type ->
        uiState.update {
            it.copy(
                droneType = type.name,
                showAeSettings = droneRepository.isAeSettingsSupported(),
                showMavlinkToggle = droneRepository.isMavlinkSupported()
            )
        }
    }
}
