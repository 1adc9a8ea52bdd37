package com.mibelio.litchipilot.flightcontroller.components

/**
 * The shape of the path between waypoints. value is its code in mission files.
 */
enum class LFCPathMode(val value: Int) {
    StraightLines(0),
    CurvedThroughWaypoint(1),
    CurvedBeforeWaypoint(2);

    companion object {
        fun fromValue(value: UInt): LFCPathMode? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
