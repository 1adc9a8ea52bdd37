/*
 * Pairs the currently selected storage location with one StorageInfo per location; it defaults to
 * Unknown and an empty list.
 */
package com.mibelio.litchipilot.data.defs

data class StorageSnapshot(
    val currentStorageLocation: LCCameraStorageLocation = LCCameraStorageLocation.Unknown,
    val storageInfoList: List<StorageInfo> = emptyList()
) {
    /**
     * The printed label is LCCameraStorageInfos, not the class name.
     */
    override fun toString(): String =
        "LCCameraStorageInfos(currentStorageLocation=$currentStorageLocation, storageInfoList=$storageInfoList)"
}
