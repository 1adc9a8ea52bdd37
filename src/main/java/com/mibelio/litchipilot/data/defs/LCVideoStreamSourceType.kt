package com.mibelio.litchipilot.data.defs

/**
 * Lens whose picture the camera streams.
 */
enum class LCVideoStreamSourceType {
    DefaultCamera,
    Wide,
    Zoom,
    IR,
    RGB,
    Vision,
    NDVI,
    MS_G,
    MS_R,
    MS_RE,
    MS_NIR,
    Unknown,
}
