/*
 * Streams the flight controller's is-flying flag as a cold Flow of Boolean, with one listener per
 * collector that is removed on cancellation.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class DroneIsFlyingDataSource @Inject constructor() {

    private val tag : String = "DroneIsFlyingDataSource"

    val flyingFlow = callbackFlow {
        val info = FlightControllerKey.KeyIsFlying
        val keyOne = info.create()

        // Null updates are skipped instead of becoming false, so a collector sees no emission
        // rather than a false "landed" reading.
        keyOne.listen(this) { newVal: Boolean? -> if(newVal != null) { trySend(newVal) } }

        awaitClose {
            keyOne.cancelListen(this)
        }
    }

}
