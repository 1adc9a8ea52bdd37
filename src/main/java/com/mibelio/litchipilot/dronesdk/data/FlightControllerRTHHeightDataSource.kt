/*
 * Streams the flight controller's go-home height as a cold Flow of Int, with a key listener that
 * exists only while the flow is collected.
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
class FlightControllerRTHHeightDataSource @Inject constructor() {

    companion object {
        private val TAG: String? = FlightControllerRTHHeightDataSource::class.simpleName
    }

    val rthHeightSource: Flow<Int> =
        callbackFlow {
            val key = FlightControllerKey.KeyGoHomeHeight.create()
            key.listen(this) {
                // A null reading is sent as 0, so it looks the same as a reported height of 0.
                trySend(it ?: 0)
            }

            awaitClose { key.cancelListen(this) }
        }
}
