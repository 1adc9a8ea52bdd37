package com.mibelio.litchipilot.flightcontroller.components

/**
 * An action at a waypoint; value is its code in mission files.
 */
enum class LFCWaypointActionType(val value: Int) {
    Stay(0),
    RotateAircraft(1),
    RotateGimbalPitch(2),
    Zoom(3);

    companion object {
        fun fromValue(value: UInt): LFCWaypointActionType? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
