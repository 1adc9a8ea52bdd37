/*
 * Streams whether side flight is forbidden as a cold Flow of Boolean, driven by a
 * flight-controller key listener for as long as the flow is collected.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class FlightControllerSideFlightDisabledDataSource @Inject constructor() {

    companion object {
        private val TAG: String? = FlightControllerSideFlightDisabledDataSource::class.simpleName
    }

    val sideFlightDisabledSource: Flow<Boolean> =
        callbackFlow {
            val key = FlightControllerKey.KeyForbidSideFlyEnable.create()
            key.listen(this) {
                // A null reading is sent as false, the same as a reported false.
                trySend(
                    it ?: false
                )
            }

            awaitClose { key.cancelListen(this) }
        }
}
