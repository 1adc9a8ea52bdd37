/*
 * Describes one camera storage location: its load state, total and free capacity in megabytes, and
 * how many photos and how much video still fit. Every field defaults to Unknown or zero.
 */
package com.mibelio.litchipilot.data.defs

/**
 * Detailed storage information for each location.
 */
data class StorageInfo(
    val storageLocation: LCCameraStorageLocation = LCCameraStorageLocation.Unknown,
    val storageState: LCCameraSDCardLoadState = LCCameraSDCardLoadState.Unknown,
    val capacityTotalMB: Int = 0,
    val capacityLeftMB: Int = 0,
    val availablePhotoCount: Int = 0,
    val availableVideoDuration: Int = 0
) {
    /**
     * The printed label is LCCameraStorageInfo, not the class name.
     */
    override fun toString(): String =
        "LCCameraStorageInfo(storageLocation=$storageLocation, storageState=$storageState, capacityTotalMB=$capacityTotalMB" +
            ", capacityLeftMB=$capacityLeftMB, availablePhotoCount=$availablePhotoCount, availableVideoDuration=$availableVideoDuration)"
}
