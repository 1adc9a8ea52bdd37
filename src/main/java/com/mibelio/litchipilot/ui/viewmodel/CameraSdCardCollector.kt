/*
 * Turns each camera storage snapshot into the settings screen's list of storage location options,
 * plus the index of the location in use. The options and the index come from the same list in the
 * same order, so the index always points at the matching option.
 */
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
        model.mutableUiState.update { state ->
            // Index of the storage currently in use, or -1 if none matches
            val selectedIndex = value.storageInfoList.indexOfFirst { it.storageLocation == value.currentStorageLocation }
            // There is one option per storage entry, so an empty list gives no options and an
            // index of -1.
            val options = value.storageInfoList.map {
                StorageLocationOption(
                    it.storageLocation,
                    if (it.storageState == LCCameraSDCardLoadState.Inserted && it.capacityTotalMB > 0) {
                        UnitFormatter.formatMemory(it.capacityLeftMB, it.capacityTotalMB)
                    } else {
                        ""
                    }
                )
            }
            state.copy(storageLocationOptions = options, currentStorageLocationIndex = selectedIndex)
        }
    }
}
