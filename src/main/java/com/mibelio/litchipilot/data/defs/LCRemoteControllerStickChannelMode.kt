package com.mibelio.litchipilot.data.defs

/**
 * The control a remote controller stick axis drives.
 */
enum class LCRemoteControllerStickChannelMode {
    Unknown,
    None,
    Aileron,
    Elevator,
    Throttle,
    Rudder,
}
