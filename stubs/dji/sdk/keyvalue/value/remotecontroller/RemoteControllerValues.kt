// Stand-in for the drone SDK's remote-controller value types (dji.sdk.keyvalue.value.remotecontroller).
package dji.sdk.keyvalue.value.remotecontroller

enum class ControlMode { JP, USA, CH, CUSTOM }

enum class RcChannelFeature { NONE, FEATURE_A, FEATURE_E, FEATURE_T, FEATURE_R }

/** One stick channel: what it controls and its direction (1 = reversed). */
data class RcChannel(val featureSetting: RcChannelFeature?, val orientation: Int)

data class RcControllerModeMsg(
    val rcMode: ControlMode?, val channel1: RcChannel, val channel2: RcChannel, val channel3: RcChannel, val channel4: RcChannel,
)

enum class RemoteControllerType {
    DJI_RC_PRO, DJI_RC_PLUS, DJI_RC_PLUS_2, DJI_RC_N1_P, DJI_RC_N1_S, DJI_RC_N1_M, DJI_RC_N2, DJI_RC_N3, M300_RTK_RC
}
