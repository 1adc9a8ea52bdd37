/*
 * Lists the camera's photo resolution settings, with Unknown for any setting not among them.
 */
package com.mibelio.litchipilot.data.defs

/**
 * Photo resolution setting.
 */
enum class LCCameraPhotoResolution {
    RESOLUTION_12MP,
    RESOLUTION_20MP,
    RESOLUTION_48MP,
    Unknown,
}
