package com.mibelio.litchipilot.data.defs

/**
 * Exposure program of the camera.
 */
enum class LCCameraExposureMode {
    PROGRAM,
    SHUTTER_PRIORITY,
    APERTURE_PRIORITY,
    MANUAL,
    UNKNOWN,
}
