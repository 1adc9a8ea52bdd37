package com.mibelio.litchipilot.flightcontroller.components

/**
 * Which way the heading turns between waypoints. value is its code in mission files.
 */
enum class LFCTransitionDirection(val value: Int) {
    Shortest(0),
    Clockwise(1),
    CounterClockwise(2);

    companion object {
        fun fromValue(value: UInt): LFCTransitionDirection? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
