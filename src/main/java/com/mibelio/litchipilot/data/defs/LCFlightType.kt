package com.mibelio.litchipilot.data.defs

/**
 * The kind of mission; value is its code on the mission object.
 */
enum class LCFlightType(val value: Int) {
    WAYPOINT(0),
    GRID(1);

    companion object {
        fun fromValue(value: UInt): LCFlightType? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
