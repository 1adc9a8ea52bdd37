/*
 * Lists the camera's ISO settings: three automatic or fixed modes first, then fixed values rising
 * from 100, with Unknown last.
 */
package com.mibelio.litchipilot.data.defs

/**
 * ISO setting of the camera.
 */
enum class LCCameraISO {
    ISO_Auto,
    ISO_AutoHighSense,
    ISO_Fixed,
    /**
     * displayName strips the ISO_ prefix, so this entry shows as 100.
     */
    ISO_100,
    ISO_200,
    ISO_400,
    ISO_800,
    ISO_1600,
    ISO_3200,
    ISO_6400,
    ISO_9600,
    ISO_12800,
    ISO_16000,
    ISO_19200,
    ISO_25600,
    ISO_32000,
    ISO_51200,
    ISO_102400,
    ISO_204800,
    ISO_409600,
    ISO_819200,
    Unknown,
}
