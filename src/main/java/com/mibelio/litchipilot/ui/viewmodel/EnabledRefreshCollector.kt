/*
 * Enables or disables the drone settings category whenever the connection flag changes.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class EnabledRefreshCollector(
    private val model: SettingsViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        model.mutableUiState.update { it.copy(enableDroneCategory = value) }
        // A refresh runs only on true, after the category is already enabled.
        if (value) {
            model.refreshSettings()
        }
    }
}
