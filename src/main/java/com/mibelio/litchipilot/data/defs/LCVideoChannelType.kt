package com.mibelio.litchipilot.data.defs

/**
 * Which video feed a video view shows; its fragment's tag names it ("Secondary", "Extended",
 * anything else the primary feed).
 */
enum class LCVideoChannelType {
    Primary,
    Secondary,
    Extended,
}
