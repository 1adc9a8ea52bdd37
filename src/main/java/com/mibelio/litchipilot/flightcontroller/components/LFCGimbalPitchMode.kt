package com.mibelio.litchipilot.flightcontroller.components

/**
 * How the gimbal pitch is set along a mission. value is its code in mission files.
 */
enum class LFCGimbalPitchMode(val value: Int) {
    Manual(0),
    POI(1),
    Locked(2);

    companion object {
        fun fromValue(value: UInt): LFCGimbalPitchMode? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
