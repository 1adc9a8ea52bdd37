package com.mibelio.litchipilot.data.defs

/**
 * Remote-controller stick channel setting: the channel mode and whether it
 * is inverted.
 */
data class LCRemoteControllerStickChannel(
    var channelMode: LCRemoteControllerStickChannelMode = LCRemoteControllerStickChannelMode.Unknown,
    var inverted: Boolean = false,
)
