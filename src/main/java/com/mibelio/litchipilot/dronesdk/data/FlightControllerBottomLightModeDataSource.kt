package com.mibelio.litchipilot.dronesdk.data

import com.mibelio.litchipilot.data.defs.LCAuxiliaryLightMode
import dji.sdk.keyvalue.key.FlightAssistantKey
import dji.sdk.keyvalue.value.flightassistant.AuxiliaryLightMode
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

/**
 * Provide auxiliary bottom light [AuxiliaryLightMode] updates via DJI SDK
 */
@Singleton
class FlightControllerBottomLightModeDataSource @Inject constructor() {

    /**
     * Provides auxiliary light mode updates as [LCAuxiliaryLightMode]
     * by receiving [AuxiliaryLightMode] from DJI SDK
     */
    val bottomLightModes = callbackFlow<LCAuxiliaryLightMode> {
        val auxiliaryLightModeKey = FlightAssistantKey.KeyBottomAuxiliaryLightMode.create()
        // A null mode is still sent, and the mapper turns it into UNKNOWN. trySend never blocks
        // the SDK callback; a value is dropped if it cannot be buffered.
        auxiliaryLightModeKey.listen(this) { flightMode ->
            trySend(AuxiliaryLightModeMapper.fromDji(flightMode))
        }
        // Keeps the flow active until the collector cancels, then removes the listener registered
        // under the same holder.
        awaitClose {
            auxiliaryLightModeKey.cancelListen(this)
        }
    }

    /**
     * DJI [AuxiliaryLightMode] mapper between data
     * sdk Model [LCAuxiliaryLightMode]
     */
    companion object AuxiliaryLightModeMapper {
        val TAG = FlightControllerBottomLightModeDataSource::class.simpleName

        /**
         * Convenient method to convert from [LCAuxiliaryLightMode] to DJI [AuxiliaryLightMode]
         */
        fun toDji(mode: LCAuxiliaryLightMode): AuxiliaryLightMode {
            // AUTO, ON, OFF and BEACON map one to one. Any other value, UNKNOWN included, becomes
            // DJI UNKNOWN.
            return when (mode) {
                LCAuxiliaryLightMode.AUTO -> AuxiliaryLightMode.AUTO
                LCAuxiliaryLightMode.ON -> AuxiliaryLightMode.ON
                LCAuxiliaryLightMode.OFF -> AuxiliaryLightMode.OFF
                LCAuxiliaryLightMode.BEACON -> AuxiliaryLightMode.BEACON
                else -> AuxiliaryLightMode.UNKNOWN
            }
        }

        /**
         * Convenient method to convert from DJI [AuxiliaryLightMode] to [LCAuxiliaryLightMode]
         */
        fun fromDji(mode: AuxiliaryLightMode?): LCAuxiliaryLightMode {
            // Null and any DJI value outside the four named modes become UNKNOWN. So
            // toDji(fromDji(x)) gives back x only for those four modes.
            return when (mode) {
                AuxiliaryLightMode.AUTO -> LCAuxiliaryLightMode.AUTO
                AuxiliaryLightMode.ON -> LCAuxiliaryLightMode.ON
                AuxiliaryLightMode.OFF -> LCAuxiliaryLightMode.OFF
                AuxiliaryLightMode.BEACON -> LCAuxiliaryLightMode.BEACON
                else -> LCAuxiliaryLightMode.UNKNOWN
            }
        }
    }

}
