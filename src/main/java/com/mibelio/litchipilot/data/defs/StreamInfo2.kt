/*
 * Describes one video stream sample: codec type, frame size, frame rate, timestamp and key-frame
 * flag.
 */
package com.mibelio.litchipilot.data.defs

/**
 * Defaults are H264 with zero size and rate, not a key frame; fields are mutable.
 */
data class StreamInfo2(
    var mimeType: LCVideoMimeType = LCVideoMimeType.H264,
    var width: Int = 0,
    var height: Int = 0,
    var frameRate: Int = 0,
    var presentationTimeMs: Long = 0,
    var isKeyFrame: Boolean = false,
) {
    // The string form carries the LC-prefixed type name.
    override fun toString(): String =
        "LCStreamInfo(mimeType=" + mimeType + ", width=" + width + ", height=" + height +
            ", frameRate=" + frameRate + ", presentationTimeMs=" + presentationTimeMs +
            ", isKeyFrame=" + isKeyFrame + ")"
}

/**
 * StreamInfo is the same type under another name, so no conversion is needed.
 */
typealias StreamInfo = StreamInfo2
