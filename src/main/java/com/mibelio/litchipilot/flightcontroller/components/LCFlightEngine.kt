package com.mibelio.litchipilot.flightcontroller.components

/**
 * What flies a mission: the app by virtual sticks, or the aircraft onboard. value is its code in mission files.
 */
enum class LCFlightEngine(val value: Int) {
    Litchi(0),
    Onboard(1);

    companion object {
        fun fromValue(value: UInt): LCFlightEngine? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
