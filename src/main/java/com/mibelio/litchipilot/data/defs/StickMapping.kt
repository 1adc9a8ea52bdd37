/*
 * Holds the remote controller stick mode and the channel assigned to each of the four stick axes,
 * as mutable fields.
 */
package com.mibelio.litchipilot.data.defs

/**
 * Each channel default is built anew per constructor call, so two default mappings never share a
 * channel object; fields can be reassigned in place.
 */
data class StickMapping(
    var stickMode: LCRemoteControllerStickMode = LCRemoteControllerStickMode.Unknown,
    var rightHorizontal: LCRemoteControllerStickChannel = LCRemoteControllerStickChannel(),
    var rightVertical: LCRemoteControllerStickChannel = LCRemoteControllerStickChannel(),
    var leftVertical: LCRemoteControllerStickChannel = LCRemoteControllerStickChannel(),
    var leftHorizontal: LCRemoteControllerStickChannel = LCRemoteControllerStickChannel(),
) {
    // The string form carries the LC-prefixed type name.
    override fun toString(): String =
        "LCRemoteControllerStickMapping(stickMode=" + stickMode + ", rightHorizontal=" + rightHorizontal +
            ", rightVertical=" + rightVertical + ", leftVertical=" + leftVertical +
            ", leftHorizontal=" + leftHorizontal + ")"
}
