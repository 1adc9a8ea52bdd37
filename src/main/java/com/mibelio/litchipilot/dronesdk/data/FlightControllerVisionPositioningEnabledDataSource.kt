/*
 * Streams the vision positioning enabled flag as a cold Flow<Boolean>, with one listener per
 * collector. The flag is read from a flight assistant key, not a flight controller key.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import dji.sdk.keyvalue.key.FlightAssistantKey
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class FlightControllerVisionPositioningEnabledDataSource @Inject constructor() {
    companion object {
        val TAG: String? = FlightControllerVisionPositioningEnabledDataSource::class.simpleName
    }

    val visionPositioningEnabledSource: Flow<Boolean> =
        callbackFlow {
            val key = FlightAssistantKey.KeyVisionPositioningEnabled.create()

            key.listen(this) {
                // Null is reported as false, so every emission is a definite flag.
                trySend(it ?: false)
            }

            // Runs when the collector cancels and detaches the listener registered under this same
            // scope.
            awaitClose { key.cancelListen(this) }
        }
}
