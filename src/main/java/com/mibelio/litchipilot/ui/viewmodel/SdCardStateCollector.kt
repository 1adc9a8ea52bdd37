/*
 * Derives storage-full and SD-card-missing flags from a storage snapshot, an SD-card-full flag and
 * a prompt flag, and writes them into the view model's mode state. It may also raise the
 * SD-card-detected dialog. The view model's storageSwitchPrompted field stops later emissions from
 * raising that dialog again.
 */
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
        // This is null when no entry matches the current location, and then both storageFull and
        // sdCardMissing come out false.
        val current = snapshot.storageInfoList.firstOrNull { it.storageLocation == snapshot.currentStorageLocation }
        val onSdCard = snapshot.currentStorageLocation == LCCameraStorageLocation.Sdcard
        val sdCardMissing = onSdCard && current?.storageState == LCCameraSDCardLoadState.Not_inserted
        // Internal storage counts as full when no space, or neither photos nor recording time, is left
        val storageFull = if (onSdCard) {
            // On the SD card, the repository's full flag is used as it is.
            sdCardFull
        } else {
            // Example: 0 MB left, or 0 photos together with 0 seconds of video, counts as full,
            // but a total capacity of 0 never does.
            current != null && current.storageState == LCCameraSDCardLoadState.Inserted && current.capacityTotalMB > 0 &&
                (current.capacityLeftMB == 0 || current.availablePhotoCount == 0 && current.availableVideoDuration == 0)
        }
        model.modeState.update { it.copy(isStorageFull = storageFull, isSDCardMissing = sdCardMissing) }
        // Offer switching to the SD card once while recording to internal storage with a usable card inserted
        if (checkPrompt && !model.storageSwitchPrompted && !model.panelState.value.showSDCardDetectedDialog &&
            snapshot.currentStorageLocation == LCCameraStorageLocation.Internal && snapshot.storageInfoList.size >= 2
        ) {
            val sdCard = snapshot.storageInfoList.firstOrNull { it.storageLocation == LCCameraStorageLocation.Sdcard }
            if (sdCard != null && sdCard.storageState == LCCameraSDCardLoadState.Inserted && sdCard.capacityTotalMB > 0) {
                // This is set before the dialog is shown, so the prompt fires at most once while
                // the field stays true.
                model.storageSwitchPrompted = true
                model.panelState.update { it.copy(showSDCardDetectedDialog = true) }
            }
        }
    }
}
