/*
 * Streams the flight controller's compass heading as a cold Flow of Double. Each collector
 * registers its own DJI key listener, which is removed when that collector stops.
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
class DroneCompassHeadingDataSource @Inject constructor() {

    val tag = "DroneCompassHeadingDataSource"

    val headings: Flow<Double> = callbackFlow {
        val key = FlightControllerKey.KeyCompassHeading.create()

        // Null headings are dropped. The channel scope is the listener's owner, so cancelListen in
        // awaitClose removes just this registration.
        key.listen(this) { heading ->
            if (heading != null) {
                trySend(heading)
            }
        }

        // Stop listening once the collector goes away
        awaitClose {
            key.cancelListen(this)
        }
    }
}
