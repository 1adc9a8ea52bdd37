/*
 * Streams whether the aircraft's motors are on as a cold Flow of Boolean, registering a key
 * listener for each collector and cancelling it through awaitClose when that collector stops.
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
class FlightControllerMotorsOnDataSource @Inject constructor() {

    companion object {
        val TAG = FlightControllerMotorsOnDataSource::class.simpleName
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private val motorsOnSource: Flow<Boolean> = callbackFlow {
        // A null reading is sent as false, so an unknown motor state looks the same downstream as
        // motors off.
        val listener: (Boolean?) -> Unit = { motorsOnValue ->
            trySend(motorsOnValue ?: false)
        }
        FlightControllerKey.KeyAreMotorsOn.create().let {
            it.listen(this) { value -> listener(value) }
            awaitClose { it.cancelListen(this) }
        }
    }

    fun getMotorsOn(): Flow<Boolean> {
        return motorsOnSource
    }

}
