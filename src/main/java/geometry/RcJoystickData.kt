/*
 * Four mutable joystick axis values held as doubles, each defaulting to zero.
 */
package geometry

@Suppress("unused", "MemberVisibilityCanBePrivate")
data class RcJoystickData(
    var elevator: Double = 0.0,
    var aileron: Double = 0.0,
    var throttle: Double = 0.0,
    var rudder: Double = 0.0
)
