/*
 * Streams the GPS satellite count reported by the flight controller as a cold Flow of Int, with a
 * listener per collector that is cancelled when collection ends.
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
class DroneSatelliteCountDataSource @Inject constructor() {

    private val tag : String = "DroneSatelliteCountDataSource"

    val satelliteCountFlow = callbackFlow {
        val info = FlightControllerKey.KeyGPSSatelliteCount
        val keyOne = info.create()

        // Null counts are not forwarded, so zero is only emitted when the aircraft actually
        // reports zero satellites.
        keyOne.listen(this) { newVal: Int? -> if(newVal != null) { trySend(newVal) } }

        awaitClose {
            keyOne.cancelListen(this)
        }
    }

}
