/*
 * Reports whether the flight controller says its ultrasonic sensor is in use, as a cold
 * Flow<Boolean>. Each collector starts its own listener on the SDK key, and that listener is
 * removed when the collector stops.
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
class FlightControllerUltrasonicBeingUsedDataSource @Inject constructor() {
    companion object {
        val TAG: String? = FlightControllerUltrasonicBeingUsedDataSource::class.simpleName
    }


    val ultrasonicBeingUsedSource: Flow<Boolean> =
        callbackFlow {
            val key = FlightControllerKey.KeyIsUltrasonicUsed.create()

            key.listen(this) {
                // A null reading is sent as false, so collectors always get a definite flag.
                trySend(it ?: false)
            }

            awaitClose { key.cancelListen(this) }
        }
}
