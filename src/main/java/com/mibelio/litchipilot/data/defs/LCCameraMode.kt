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
    ;

    /** 0 for a photo mode, 1 for a video mode, -1 for Unknown. */
    val modeType: Int
        get() = if (this == Unknown) -1 else if (ordinal < VideoNormal.ordinal) 0 else 1
}
