/*
 * Copies each camera connection flag into the UI state's camera category flag and changes nothing
 * else.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SecondaryFlagCollector(
    private val model: SettingsViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        model.mutableUiState.update { it.copy(enableCameraCategory = value) }
    }
}
