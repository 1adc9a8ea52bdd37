package com.mibelio.litchipilot.data.defs

/**
 * Where the camera stores its media; value is its code in settings.
 */
enum class LCCameraStorageLocation(val value: Int) {
    Unknown(0),
    Sdcard(1),
    Internal(2),
    InternalSSD(3);

    companion object {
        fun from(value: UInt): LCCameraStorageLocation? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
