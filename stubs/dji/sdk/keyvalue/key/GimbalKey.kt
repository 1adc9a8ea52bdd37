// Stand-in for the drone SDK's gimbal keys (dji.sdk.keyvalue.key.GimbalKey); the rotations turn
// the simulated aircraft's gimbal.
package dji.sdk.keyvalue.key

import dji.sdk.keyvalue.value.common.Attitude
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation
import dji.sdk.keyvalue.value.gimbal.GimbalSpeedRotation
import dji.v5.manager.aircraft.simulator.SimulatedAircraft

object GimbalKey {
    val KeyGimbalAttitude = DJIKeyInfo("GimbalAttitude", Attitude(0.0, 0.0, 0.0))
    val KeyGimbalVerticalShotEnabled = DJIKeyInfo("GimbalVerticalShotEnabled", false)
    val KeyRotateByAngle = DJIActionKeyInfo<GimbalAngleRotation, EmptyMsg>("RotateByAngle") {
        SimulatedAircraft.rotateGimbal(it)
        EmptyMsg()
    }
    val KeyRotateBySpeed = DJIActionKeyInfo<GimbalSpeedRotation, EmptyMsg>("RotateBySpeed") {
        SimulatedAircraft.turnGimbal(it)
        EmptyMsg()
    }
}
