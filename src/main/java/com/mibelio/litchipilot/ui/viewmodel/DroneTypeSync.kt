/*
 * Mirrors each emitted drone product type into the UI state. It sets the type's name as the model
 * and re-queries the repository on every emission to decide whether the obstacle-avoidance and LED
 * categories show.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.update

internal suspend fun SettingsViewModel.observeDroneType() {
    droneRepository.droneProductTypeFlow.collect { type ->
        mutableUiState.update {
            it.copy(
                droneModel = type.name,
                showObstacleAvoidanceCategory = droneRepository.isConnectedNonMini3Pro(),
                showLedsCategory = droneRepository.isConnectedNonMini3Family()
            )
        }
    }
}
