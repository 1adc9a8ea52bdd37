package com.mibelio.litchipilot.flightcontroller.defs

/**
 * The position of the remote controller's flight mode switch.
 */
enum class LCRemoteControllerFlightMode {
    Unknown,
    P,
    A,
    F,
    M,
    S,
    T,
}
