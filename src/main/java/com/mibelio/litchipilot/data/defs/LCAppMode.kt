package com.mibelio.litchipilot.data.defs

/**
 * What the app flies (waypoint missions, following the pilot, manual flight); value is the stored number (equal to the ordinal).
 */
enum class LCAppMode(val value: UInt) {
    Waypoint(0u),
    Follow(1u),
    ManualFlight(2u),
    ;

    companion object {
        fun getByValue(value: UInt): LCAppMode? = entries.firstOrNull { it.value == value }
    }
}
