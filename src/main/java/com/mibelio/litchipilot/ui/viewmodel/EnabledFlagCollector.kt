/*
 * Writes each received Boolean into the UI state's compassHasError field and changes nothing else.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class EnabledFlagCollector(
    private val model: SettingsViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        model.mutableUiState.update { it.copy(compassHasError = value) }
    }
}
