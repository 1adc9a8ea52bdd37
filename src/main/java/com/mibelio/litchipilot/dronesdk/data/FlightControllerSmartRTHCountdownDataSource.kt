/*
 * Streams countdown-landing info as a cold Flow of Int, one number per key update while the flow
 * is collected.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.flightcontroller.CountDownLandingType
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class FlightControllerSmartRTHCountdownDataSource @Inject constructor() {

    companion object {
        private val TAG: String? = FlightControllerSmartRTHCountdownDataSource::class.simpleName
    }

    val smartRTHCountdownSource: Flow<Int> =
        callbackFlow {
            val key = FlightControllerKey.KeyCountDownLandingInfo.create()
            key.listen(this) {
                // Only a cancellable low-battery return-to-home countdown is reported; otherwise 0
                trySend(
                    (if (it != null && it.actionType == CountDownLandingType.LOW_BAT_GOHOME && it.canCancel == true) {
                        // The !! after the if-expression only matters here, since the else value
                        // is 0: a matching update with a null countDownTime throws inside the
                        // listener.
                        it.countDownTime
                    } else {
                        0
                    })!!
                )
            }

            awaitClose { key.cancelListen(this) }
        }
}
