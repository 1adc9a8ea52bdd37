// Stand-in for the drone SDK's remote-controller keys (dji.sdk.keyvalue.key.RemoteControllerKey):
// a controller at rest (sticks centred, buttons up) in the USA stick mode.
package dji.sdk.keyvalue.key

import dji.sdk.keyvalue.value.remotecontroller.ControlMode
import dji.sdk.keyvalue.value.remotecontroller.RcChannel
import dji.sdk.keyvalue.value.remotecontroller.RcChannelFeature
import dji.sdk.keyvalue.value.remotecontroller.RcControllerModeMsg
import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType

object RemoteControllerKey {
    val KeyConnection = DJIKeyInfo("RC.Connection", false)
    val KeyRemoteControllerType = DJIKeyInfo<RemoteControllerType>("RemoteControllerType")
    val KeyRcControllerMode = DJIKeyInfo("RcControllerMode", RcControllerModeMsg(ControlMode.USA,
        RcChannel(RcChannelFeature.FEATURE_A, 0), RcChannel(RcChannelFeature.FEATURE_E, 0),
        RcChannel(RcChannelFeature.FEATURE_T, 0), RcChannel(RcChannelFeature.FEATURE_R, 0)))
    val KeyCustomButton1Down = DJIKeyInfo("CustomButton1Down", false)
    val KeyGoHomeButtonDown = DJIKeyInfo("GoHomeButtonDown", false)
    val KeyPauseButtonDown = DJIKeyInfo("PauseButtonDown", false)
    val KeyRCSwitchButtonDown = DJIKeyInfo("RCSwitchButtonDown", false)
    val KeyRecordButtonDown = DJIKeyInfo("RecordButtonDown", false)
    val KeyShutterButtonDown = DJIKeyInfo("ShutterButtonDown", false)
    val KeyLeftDial = DJIKeyInfo("LeftDial", 0)
    val KeyStickLeftHorizontal = DJIKeyInfo("StickLeftHorizontal", 0)
    val KeyStickLeftVertical = DJIKeyInfo("StickLeftVertical", 0)
    val KeyStickRightHorizontal = DJIKeyInfo("StickRightHorizontal", 0)
    val KeyStickRightVertical = DJIKeyInfo("StickRightVertical", 0)
}
