/*
 * Streams the flight controller's connection state as a cold Flow of Boolean, with one key
 * listener per collector that awaitClose cancels once collection stops.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton

import dji.sdk.keyvalue.key.FlightControllerKey
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class FlightControllerIsConnectedDataSource @Inject constructor() {

    companion object {
        val TAG = FlightControllerIsConnectedDataSource::class.simpleName
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private val isConnectedSource: Flow<Boolean> = callbackFlow {
        // A null value is sent as false, so an unknown state reads as disconnected; trySend drops
        // a value instead of suspending when the buffer is full.
        val listener = {it: Boolean? ->
            trySend(it ?: false)
        }

        FlightControllerKey.KeyConnection.create().let {
            it.listen(this) { value -> listener(value) }
            awaitClose { it.cancelListen(this) }
        }
    }

    fun getIsConnected(): Flow<Boolean> {
        return isConnectedSource
    }

}
