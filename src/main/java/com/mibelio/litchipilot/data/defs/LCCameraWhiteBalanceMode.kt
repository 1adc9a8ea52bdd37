package com.mibelio.litchipilot.data.defs

/**
 * White balance mode of the camera.
 */
enum class LCCameraWhiteBalanceMode {
    Unknown,
    Auto,
    Manual,
}
