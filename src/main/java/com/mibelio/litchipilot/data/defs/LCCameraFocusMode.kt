package com.mibelio.litchipilot.data.defs

/**
 * Focus mode of the camera.
 */
enum class LCCameraFocusMode {
    AFS,
    AFC,
    MF,
    Unknown,
}
