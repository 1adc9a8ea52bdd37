/*
 * Lists remote controller models, with Unknown last for any model not among them.
 */
package com.mibelio.litchipilot.data.defs

/**
 * Model of the remote controller.
 */
enum class LCRemoteControllerType {
    DJI_RC_PRO,
    DJI_RC_PLUS,
    DJI_RC_PLUS_2,
    DJI_RC_N1_P,
    DJI_RC_N1_S,
    DJI_RC_N1_M,
    DJI_RC_N2,
    DJI_RC_N3,
    M300_RTK_RC,
    Unknown,
}
