/*
 * Mutable pitch, yaw and roll angles as floats, each defaulting to zero.
 */
package geometry

data class GimbalState(var pitch: Float = 0f, var yaw: Float = 0f, var roll: Float = 0f)
