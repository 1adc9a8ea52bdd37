/*
 * Adjusts a storage snapshot for one camera type. For Mini3 it builds a single SD card entry from
 * the insertion flag and the capacities passed in; every other camera type gets the snapshot back
 * unchanged.
 */
package com.mibelio.litchipilot.data

import com.mibelio.litchipilot.data.defs.LCCameraSDCardLoadState
import com.mibelio.litchipilot.data.defs.LCCameraStorageLocation
import com.mibelio.litchipilot.data.defs.LCCameraType
import com.mibelio.litchipilot.data.defs.StorageInfo
import com.mibelio.litchipilot.data.defs.StorageSnapshot

class StorageInfosWithSdCard {

    suspend fun withSdCardStorage(storageInfosSnapshot: StorageSnapshot, inserted: Boolean, capacityLeftInMB: Int, capacityInMB: Int, cameraType: LCCameraType): StorageSnapshot {

        // For Mini3 the storage infos are replaced by a single SD card entry
        return if (cameraType == LCCameraType.Mini3) {
            // Photo count and video duration are fixed at 0 because only capacity figures are
            // supplied; total and remaining capacity are passed through without checks.
            val infos = listOf(
                StorageInfo(
                    storageLocation = LCCameraStorageLocation.Sdcard,
                    storageState = if (inserted) LCCameraSDCardLoadState.Inserted else LCCameraSDCardLoadState.Not_inserted,
                    capacityTotalMB = capacityInMB,
                    capacityLeftMB = capacityLeftInMB,
                    availablePhotoCount = 0,
                    availableVideoDuration = 0
                )
            )

            // copy keeps the snapshot's other fields and swaps only the storage list.
            storageInfosSnapshot.copy(storageInfoList = infos)
        } else
            storageInfosSnapshot
    }
}
