/*
 * Describes camera zoom support as either continuous zoom or a set of discrete gear stops, with
 * array-aware equality.
 */
package com.mibelio.litchipilot.data.defs

data class ZoomRatiosRange2(
    /// 数值变焦
    var continuous: Boolean = false,
    /// 档位变焦时支持的档位
    var gears: IntArray? = null,
) {

    /**
     * Hashes the gears by their contents, matching equals, and a null array adds 0.
     */
    override fun hashCode(): Int {
        var result = continuous.hashCode()
        result = 31 * result + (gears?.contentHashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ZoomRatiosRange2

        if (continuous != other.continuous) return false
        // Two null arrays count as equal, and [1, 2] matches [1, 2] but not [2, 1].
        if (!gears.contentEquals(other.gears)) return false

        return true
    }

    override fun toString(): String {
        // A null array is printed as "null".
        return "LCCameraZoomRatiosRange(isContinuous=$continuous, gears=${gears.contentToString()})"
    }


}
