package com.mibelio.litchipilot.flightcontroller.components

/**
 * The kind of a flight component (one step of a flight plan); the engine picks the controller
 * that flies it by this type.
 */
enum class LFCComponentType {
    Unknown,
    Waypoint,
    Orbit,
    Follow,
    RTH,
    Landing,
}
