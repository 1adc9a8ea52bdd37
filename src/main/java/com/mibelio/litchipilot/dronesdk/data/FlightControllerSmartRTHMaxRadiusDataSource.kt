/*
 * Streams the largest radius the aircraft can fly and still return home as a cold Flow of Doubles.
 * A listener is registered per collection and cancelled when the collector stops.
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
class FlightControllerSmartRTHMaxRadiusDataSource @Inject constructor() {
    companion object SmartRTHMaxRadiusCompanion {
        val TAG = FlightControllerSmartRTHMaxRadiusDataSource::class.simpleName
    }

    val smartRTHMaxRadiusSource: Flow<Double> =
        callbackFlow {
            val key = FlightControllerKey.KeyMaxRadiusCanFlyAndGoHome.create()
            key.listen(this) {
                // Null readings become 0.0, the same default the info mapping uses for its radius
                // field.
                trySend(it ?: 0.0)
            }
            awaitClose {
                key.cancelListen(this)
            }
        }
}
