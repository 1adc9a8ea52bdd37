package com.mibelio.litchipilot.data.defs

import com.mibelio.litchipilot.R

/**
 * Where the camera stores its media; value is its code in settings.
 */
enum class LCCameraStorageLocation(val value: Int) {
    Unknown(0),
    Sdcard(1),
    Internal(2),
    InternalSSD(3);

    /** The location's name on screen. */
    val StringId: Int
        get() = when (this) {
            Unknown -> R.string.storage_location_unknown
            Sdcard -> R.string.storage_location_sdcard
            Internal -> R.string.storage_location_internal
            InternalSSD -> R.string.storage_location_ssd
        }

    /** Its code in settings, as the storage list's entry values hold it. */
    val NumValue: Int get() = value

    companion object {
        fun from(value: UInt): LCCameraStorageLocation? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
