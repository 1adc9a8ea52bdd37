/*
 * Pairs a camera storage location with its remaining-space text; both getters return those
 * constructor values unchanged.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraStorageLocation

data class StorageLocationOption(
    val storageLocation: LCCameraStorageLocation,
    val remainSpaceStr: String
) {
    val remainSpaceText: String get() = remainSpaceStr
    val location: LCCameraStorageLocation get() = storageLocation

}
