package com.mibelio.litchipilot.data.defs

/**
 * Encoding of a video stream.
 */
enum class LCVideoMimeType(val value: Int) {
    H264(0);

    companion object {
        /**
         * Widens each code to UInt before comparing, so 0 gives H264 and any other number gives
         * null.
         */
        fun fromValue(value: UInt): LCVideoMimeType? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
