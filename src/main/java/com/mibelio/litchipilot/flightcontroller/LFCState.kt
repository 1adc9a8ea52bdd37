package com.mibelio.litchipilot.flightcontroller

/**
 * The state of a flight run by the engine, from ReadyToStart to Ended. Uploading is used by the
 * onboard mission variant while the mission is sent to the drone.
 */
enum class LFCState {
    ReadyToStart,
    FetchInfoInProgress,
    Uploading,
    TakeOff,
    TakeOffInProgress,
    VirtualStick,
    VirtualInProgress,
    InFlight,
    Paused,
    PausedFollow,
    Ending,
    Ended,
}
