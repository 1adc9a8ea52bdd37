// Stand-in for the drone SDK's gimbal value types (dji.sdk.keyvalue.value.gimbal).
package dji.sdk.keyvalue.value.gimbal

class CtrlInfo

enum class GimbalAngleRotationMode { ABSOLUTE_ANGLE, RELATIVE_ANGLE }

/** Angles in degrees, [duration] in seconds. */
class GimbalAngleRotation {
    var mode = GimbalAngleRotationMode.ABSOLUTE_ANGLE
    var pitch = 0.0
    var yaw = 0.0
    var roll = 0.0
    var duration = 0.0
    var isPitchIgnored = false
    var isYawIgnored = false
    var isRollIgnored = false
}

/** Speeds in degrees a second. */
data class GimbalSpeedRotation(val pitch: Double, val yaw: Double, val roll: Double, val ctrlInfo: CtrlInfo)
