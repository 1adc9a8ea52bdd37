package com.mibelio.litchipilot.data.defs

/**
 * The remote controller stick layout.
 */
enum class LCRemoteControllerStickMode {
    Unknown,
    JP,
    USA,
    CH,
    CUSTOM,
}
