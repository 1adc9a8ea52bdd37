/*
 * One pitch, roll, yaw and throttle command with its timestamp.
 */
package geometry

data class LFCCommand(
    var pitch: Double = 0.0,
    var roll: Double = 0.0,
    var yaw: Double = 0.0,
    var throttle: Double = 0.0,
    var timestamp: Double = 0.0
)

typealias FlightCommand = LFCCommand
