package com.mibelio.litchipilot.flightcontroller.components

/**
 * What a mission altitude is measured from. value is its code in mission files.
 */
enum class LFCAltitudeMode(val value: Int) {
    AboveTakeOff(0),
    AboveGround(1);

    companion object {
        fun fromValue(value: UInt): LFCAltitudeMode? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
