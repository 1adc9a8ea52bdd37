/*
 * Holds an optical zoom's minimum and maximum focal length and the step between them as integers,
 * all zero by default.
 */
package com.mibelio.litchipilot.data.defs

data class OpticalZoomSpec(
    val minFocalLength: Int = 0,
    val maxFocalLength: Int = 0,
    val focalLengthStep: Int = 0
) {
    override fun toString(): String =
        "LCCameraOpticalZoomSpec(minFocalLength=$minFocalLength, maxFocalLength=$maxFocalLength, focalLengthStep=$focalLengthStep)"
}
