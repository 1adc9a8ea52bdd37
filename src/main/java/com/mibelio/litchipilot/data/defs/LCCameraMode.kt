package com.mibelio.litchipilot.data.defs

/**
 * Shooting mode of the camera, photo or video.
 */
enum class LCCameraMode {
    PhotoNormal,
    PhotoAEB,
    PhotoBurst,
    PhotoHDR,
    PhotoInterval,
    PhotoHighResolution,
    PhotoSmart,
    VideoNormal,
    VideoHDR,
    VideoNight,
    VideoSlowMotion,
    Unknown,
}
