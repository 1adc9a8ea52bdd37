package com.mibelio.litchipilot.flightcontroller.components

/**
 * Whether photos are taken by time or by distance. value is its code in mission files.
 */
enum class LFCPhotoIntervalMode(val value: Int) {
    Time(0),
    Distance(1);

    companion object {
        fun fromValue(value: UInt): LFCPhotoIntervalMode? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
