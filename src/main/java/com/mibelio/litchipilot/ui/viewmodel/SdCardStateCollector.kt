package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraSDCardLoadState
import com.mibelio.litchipilot.data.defs.LCCameraStorageLocation
import com.mibelio.litchipilot.data.defs.StorageSnapshot
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SdCardStateCollector(
    private val model: MainViewModel,
) : FlowCollector<Triple<StorageSnapshot, Boolean, Boolean>> {
    override suspend fun emit(value: Triple<StorageSnapshot, Boolean, Boolean>) {
        val (snapshot, sdCardFull, checkPrompt) = value
        // When no storage matches the current location, current is null, so neither flag is raised
        // from the snapshot.
        val current = snapshot.storages.firstOrNull { it.location == snapshot.currentLocation }
        val onSdCard = snapshot.currentLocation == LCCameraStorageLocation.Sdcard
        val sdCardMissing = onSdCard && current?.sdCardState == LCCameraSDCardLoadState.Not_inserted
        // Internal storage counts as full when no space, or neither photos nor recording time, is left
        val storageFull = if (onSdCard) {
            // On the SD card, fullness comes from the second Boolean, not from snapshot space
            // figures.
            sdCardFull
        } else {
            current != null && current.sdCardState == LCCameraSDCardLoadState.Inserted && current.totalSpace > 0 &&
                (current.freeSpace == 0 || current.availablePhotos == 0 && current.availableRecordingTime == 0)
        }
        model.cameraUiState.update { it.copy(storageFull = storageFull, sdCardMissing = sdCardMissing) }
        // Offer switching to the SD card once while recording to internal storage with a usable card inserted
        if (checkPrompt && !model.storageSwitchPrompted && !model.dialogUiState.value.dialogActive &&
            snapshot.currentLocation == LCCameraStorageLocation.Internal && snapshot.storages.size >= 2
        ) {
            val sdCard = snapshot.storages.firstOrNull { it.location == LCCameraStorageLocation.Sdcard }
            // If no usable card is found, the flag stays unset, so a later emission can still
            // prompt.
            if (sdCard != null && sdCard.sdCardState == LCCameraSDCardLoadState.Inserted && sdCard.totalSpace > 0) {
                // Set before the dialog update so later emissions skip the prompt.
                model.storageSwitchPrompted = true
                model.dialogUiState.update { it.copy(showStorageSwitchPrompt = true) }
            }
        }
    }
}
