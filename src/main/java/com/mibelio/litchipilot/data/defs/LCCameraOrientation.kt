package com.mibelio.litchipilot.data.defs

/**
 * Rotation of the camera picture.
 */
enum class LCCameraOrientation {
    DEFAULT,
    CW90,
    CW180,
    CW270,
    UNKNOWN,
}
