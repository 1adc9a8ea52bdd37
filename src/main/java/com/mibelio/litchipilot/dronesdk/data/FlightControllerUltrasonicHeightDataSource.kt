/*
 * Streams the flight controller's ultrasonic height as a cold Flow<Double>. Each collector gets
 * its own SDK key listener, which is removed when that collector stops.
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
class FlightControllerUltrasonicHeightDataSource @Inject constructor() {
    companion object {
        val TAG: String? = FlightControllerUltrasonicHeightDataSource::class.simpleName
    }


    val ultrasonicHeightSource: Flow<Double> =
        callbackFlow {
            val key = FlightControllerKey.KeyUltrasonicHeight.create()

            key.listen(this) {
                // The raw value is divided by 10.0, so 37 becomes 3.7; a null reading becomes 0.0.
                trySend((it ?: 0) / 10.0)
            }

            awaitClose { key.cancelListen(this) }
        }
}
