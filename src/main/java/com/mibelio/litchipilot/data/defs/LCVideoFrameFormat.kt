package com.mibelio.litchipilot.data.defs

/**
 * Pixel format of decoded video frames.
 */
enum class LCVideoFrameFormat {
    YUV420_888,
    YUV444_888,
    YUY2,
    NV21,
    RGBA_8888,
}
