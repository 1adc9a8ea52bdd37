package com.mibelio.litchipilot.flightcontroller.components

/**
 * How the aircraft heading is set along a mission. value is its code in mission files.
 */
enum class LFCHeadingMode(val value: Int) {
    Follow(0),
    POI(1),
    Locked(2),
    Manual(3),
    Transition(4);

    companion object {
        fun fromValue(value: UInt): LFCHeadingMode? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
