/*
 * Publishes the aircraft's connection state as a cold Flow of Boolean. Each collector registers
 * its own listener on the product connection key, and that listener is removed when the collection
 * ends.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import dji.sdk.keyvalue.key.ProductKey
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class DroneIsConnectedDataSource @Inject constructor() {

    companion object {
        val TAG = DroneIsConnectedDataSource::class.simpleName
    }

    val connectedFlow = callbackFlow {
        val info = ProductKey.KeyConnection
        val keyOne = info.create()

        // A missing value counts as "not connected"
        keyOne.listen(this) { newVal: Boolean? -> trySend(newVal ?: false) }

        // This suspends until the collector cancels. Cancelling the listener under the same holder
        // stops sends into a closed channel.
        awaitClose {
            keyOne.cancelListen(this)
        }
    }

}
