package com.mibelio.litchipilot.flightcontroller.components

/**
 * What the aircraft does after the last waypoint. value is its code in mission files.
 */
enum class LFCFinishAction(val value: Int) {
    NoAction(0),
    GoHome(1),
    AutoLand(2),
    GoFirstWaypoint(3);

    companion object {
        fun fromValue(value: UInt): LFCFinishAction? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
