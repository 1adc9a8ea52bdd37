/*
 * Exposes the flight controller's low-battery return-to-home enabled flag as a cold Flow of
 * Booleans. Each collection registers its own key listener, held by the producer scope, and
 * removes it when that collection ends.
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
class FlightControllerSmartRTHEnabledDataSource @Inject constructor() {
    companion object SmartRTHEnabledCompanion {
        val TAG = FlightControllerSmartRTHEnabledDataSource::class.simpleName
    }

    val smartRTHEnabledSource: Flow<Boolean> =
        callbackFlow {
            val key = FlightControllerKey.KeyLowBatteryRTHEnabled.create()
            key.listen(this) {
                // A null reading from the key is sent as false, so collectors never receive null.
                trySend(it ?: false)
            }
            awaitClose {
                key.cancelListen(this)
            }
        }
}
