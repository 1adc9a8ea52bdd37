/*
 * Streams whether the flight controller reports a home location as set, as a cold Flow of Boolean
 * that registers a key listener for each collector and cancels it when that collection ends.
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
class FlightControllerHomeLocationIsSetDataSource @Inject constructor() {

    private val tag = "FlightControllerHomeLocationIsSetDataSource"

    @OptIn(ExperimentalCoroutinesApi::class)
    private val homeLocationIsSetSource: Flow<Boolean> = callbackFlow {
        // Null values are skipped rather than mapped to false, so collectors see only values the
        // key actually reported.
        val listener = {it: Boolean? ->
            if (it != null) {
                trySend(it)
            }
        }

        FlightControllerKey.KeyIsHomeLocationSet.create().let {
            it.listen(this) { value -> listener(value) }
            awaitClose { it.cancelListen(this) }
        }
    }

    fun getHomeLocationIsSet(): Flow<Boolean> {
        return homeLocationIsSetSource
    }
}
