package com.mibelio.litchipilot.flightcontroller.defs

/**
 * GPS signal quality, weakest first; RTK is a fix from a real-time kinematic base.
 */
enum class LFCGPSSignalLevel {
    NoSignal,
    AlmostNoSignal,
    VeryWeak,
    Weak,
    Good,
    VeryGood,
    Strong,
    RTK,
}
