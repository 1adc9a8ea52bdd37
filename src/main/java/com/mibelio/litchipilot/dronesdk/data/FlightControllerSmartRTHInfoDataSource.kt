/*
 * Turns the flight controller's low-battery return-to-home info key into a cold Flow of
 * SmartRthInfo. Each collection registers a listener, and every raw LowBatteryRTHInfo it receives
 * passes through toSmartRTHInfo, which uses toSmartRTHState for the status. The listener is
 * removed when the collection ends.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCSmartRTHState
import com.mibelio.litchipilot.data.defs.SmartRthInfo
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.flightcontroller.LowBatteryRTHInfo
import dji.sdk.keyvalue.value.flightcontroller.LowBatteryRTHState
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class FlightControllerSmartRTHInfoDataSource @Inject constructor() {
    companion object SmartRTHInfoCompanion {
        val TAG = FlightControllerSmartRTHInfoDataSource::class.simpleName

        /**
         * A null info yields Unknown status, 0 for each integer field and 0.0 for the radius. A
         * present object with one null field defaults only that field.
         */
        fun toSmartRTHInfo(smartRTHInfo: LowBatteryRTHInfo?): SmartRthInfo {
            val status = toSmartRTHState(smartRTHInfo?.lowBatteryRTHStatus)
            return SmartRthInfo(
                status,
                smartRTHInfo?.remainingFlightTime ?: 0,
                smartRTHInfo?.timeNeededToGoHome ?: 0,
                smartRTHInfo?.timeNeededToLand ?: 0,
                smartRTHInfo?.batteryPercentNeededToGoHome ?: 0,
                smartRTHInfo?.batteryPercentNeededToLand ?: 0,
                smartRTHInfo?.smartRTHCountdown ?: 0,
                smartRTHInfo?.maxRadiusCanFlyAndGoHome ?: 0.0,
            )
        }

        /**
         * Maps the four known SDK states one to one; null or any other SDK value becomes Unknown.
         */
        fun toSmartRTHState(status: LowBatteryRTHState?): LCSmartRTHState =
            when (status) {
                LowBatteryRTHState.IDLE -> LCSmartRTHState.Idle
                LowBatteryRTHState.COUNTING_DOWN -> LCSmartRTHState.CountingDown
                LowBatteryRTHState.EXECUTED -> LCSmartRTHState.Executed
                LowBatteryRTHState.CANCELLED -> LCSmartRTHState.Cancelled
                else -> LCSmartRTHState.Unknown
            }
    }

    val smartRTHInfoSource: Flow<SmartRthInfo> =
        callbackFlow {
            val key = FlightControllerKey.KeyLowBatteryRTHInfo.create()
            key.listen(this) {
                // trySend does not suspend inside the callback, so a value the channel cannot
                // accept is dropped rather than blocking the SDK thread.
                trySend(toSmartRTHInfo(it))
            }
            awaitClose {
                key.cancelListen(this)
            }
        }
}
