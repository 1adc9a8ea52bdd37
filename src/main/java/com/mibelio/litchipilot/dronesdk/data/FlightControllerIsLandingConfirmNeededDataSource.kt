/*
 * Streams whether the flight controller needs the user to confirm landing, as a cold Flow of
 * Boolean; each collector gets its own listener on the key, and awaitClose removes it on
 * cancellation.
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
class FlightControllerIsLandingConfirmNeededDataSource @Inject constructor() {

    private val tag = "FlightControllerIsLandingConfirmNeededDataSource"

    @OptIn(ExperimentalCoroutinesApi::class)
    private val isLandingConfirmationNeededSource: Flow<Boolean> = callbackFlow {
        // Nulls are dropped, not turned into false, so a collector sees nothing until the key
        // reports a non-null value.
        val listener = {it: Boolean? ->
            if (it != null) trySend(it)
        }

        FlightControllerKey.KeyIsLandingConfirmationNeeded.create().let {
            it.listen(this) { value -> listener(value) }
            awaitClose { it.cancelListen(this) }
        }
    }

    fun getLandingConfirmNeeded(): Flow<Boolean> {
        return isLandingConfirmationNeededSource
    }
}
