package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraSDCardLoadState
import com.mibelio.litchipilot.data.defs.StorageSnapshot
import com.mibelio.litchipilot.util.UnitFormatter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CameraSdCardCollector(
    private val model: SettingsViewModel
) : FlowCollector<StorageSnapshot> {
    override suspend fun emit(value: StorageSnapshot) {
        model._uiState.update { state ->
            // Index of the storage currently in use, or -1 if none matches
            val selectedIndex = value.storages.indexOfFirst { it.location == value.currentLocation }
            // Same order as storages, so selectedIndex points straight into this list.
            val options = value.storages.map {
                StorageOption(
                    it.location,
                    if (it.loadState == LCCameraSDCardLoadState.Inserted && it.totalSpace > 0) {
                        UnitFormatter.formatStorageSpace(it.remainingSpace, it.totalSpace)
                    } else {
                        ""
                    }
                )
            }
            // Both fields change in one update, so list and index never disagree.
            state.copy(storageOptions = options, selectedStorageIndex = selectedIndex)
        }
    }
}
