package com.mibelio.litchipilot.data.defs

/**
 * Whether a card is in the camera.
 */
enum class LCCameraSDCardLoadState {
    Unknown,
    Inserted,
    Not_inserted,
}
