// Stand-in for OpenCV's Kotlin extension (Mat * Mat), which the served Java API lacks; the
// product itself is OpenCV's own matMul.
package org.opencv.core

operator fun Mat.times(m: Mat): Mat = this.matMul(m)
