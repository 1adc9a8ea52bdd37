/*
 * Reads the remote controller's stick mode once through the DJI key-value API and passes it to a
 * caller's callback as a StickMapping. fetchRcMode makes the read, and notifyMode and notifyError
 * send success or failure into the same two-argument callback. On success the callback gets a
 * mapping and a null message; on failure it gets a null mapping and the error's description. The
 * companion's extension converters turn DJI enums and channel records into the app's own types.
 */
package com.mibelio.litchipilot.dronesdk

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCRemoteControllerStickChannel
import com.mibelio.litchipilot.data.defs.LCRemoteControllerStickChannelMode
import com.mibelio.litchipilot.data.defs.LCRemoteControllerStickMode
import com.mibelio.litchipilot.data.defs.StickMapping
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.remotecontroller.ControlMode
import dji.sdk.keyvalue.value.remotecontroller.RcChannelFeature
import dji.sdk.keyvalue.value.remotecontroller.RcControllerModeMsg
import dji.v5.common.error.IDJIError
import dji.v5.et.create
import dji.v5.et.get

@Singleton
class RcModeSource @Inject constructor() {    

    companion object RcMessageConverter {
        val tag = RcModeSource::class.simpleName

        private fun notifyMode(
            function: ((StickMapping?, String?) -> Unit)?,
            msg: RcControllerModeMsg?
        ) {
            // A null message still produces a non-null default StickMapping here, so the first
            // argument is null only on the error path.
            function?.invoke(msg.toRcControllerState(), null)
        }

        private fun notifyError(
            function: ((StickMapping?, String?) -> Unit)?, 
            e: IDJIError
        ) {
            function?.invoke(null, e.description())
        }

        // Map DJI channel features to our enum -----------------------
        fun RcChannelFeature?.toStickChannelMode(): LCRemoteControllerStickChannelMode = when (this) {
            // Null and any feature not matched here fall to Unknown, which is kept separate from
            // NONE, which maps to None.
            RcChannelFeature.NONE -> LCRemoteControllerStickChannelMode.None
            RcChannelFeature.FEATURE_A -> LCRemoteControllerStickChannelMode.Aileron
            RcChannelFeature.FEATURE_E -> LCRemoteControllerStickChannelMode.Elevator
            RcChannelFeature.FEATURE_T -> LCRemoteControllerStickChannelMode.Throttle
            RcChannelFeature.FEATURE_R -> LCRemoteControllerStickChannelMode.Rudder
            else -> LCRemoteControllerStickChannelMode.Unknown
        }

        /**
         * Builds channels 1 to 4 in order. Each channel's flag is true only when its orientation
         * is exactly 1; any other value gives false. A null message returns the no-argument
         * StickMapping instead of throwing.
         */
        fun RcControllerModeMsg?.toRcControllerState(): StickMapping = if (this != null) {
            StickMapping(
               this.rcMode.toStickMode(),
               LCRemoteControllerStickChannel(
                   this.channel1.featureSetting.toStickChannelMode(),
                   this.channel1.orientation == 1
               ),
               LCRemoteControllerStickChannel(
                   this.channel2.featureSetting.toStickChannelMode(),
                   this.channel2.orientation == 1
               ),
               LCRemoteControllerStickChannel(
                   this.channel3.featureSetting.toStickChannelMode(),
                   this.channel3.orientation == 1
               ),
               LCRemoteControllerStickChannel(
                   this.channel4.featureSetting.toStickChannelMode(),
                   this.channel4.orientation == 1
               )
           )
        } else StickMapping()

        /**
         * Null or any control mode not listed becomes Unknown instead of failing.
         */
        fun ControlMode?.toStickMode(): LCRemoteControllerStickMode = when (this) {
            ControlMode.JP -> LCRemoteControllerStickMode.JP
            ControlMode.USA -> LCRemoteControllerStickMode.USA
            ControlMode.CH -> LCRemoteControllerStickMode.CH
            ControlMode.CUSTOM -> LCRemoteControllerStickMode.CUSTOM
            else -> LCRemoteControllerStickMode.Unknown
        }
    }


    fun fetchRcMode(
        function: ((StickMapping?, String?) -> Unit)?
    ) {
        // This is a one-shot read, not a listener, so the callback fires once per fetchRcMode
        // call. If function is null, the value is read and then discarded.
        RemoteControllerKey.KeyRcControllerMode.create().get(
            { msg -> notifyMode(function, msg) },
            { e -> notifyError(function, e) }
        )
    }
}
