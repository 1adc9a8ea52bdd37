/*
 * Exposes the flight controller's distance limit as a cold Int flow. Every collector gets its own
 * key listener, registered when collection starts and cancelled once that collector stops.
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
class FlightControllerDistanceLimitDataSource @Inject constructor() {
    val distanceLimit: Flow<Int> = callbackFlow {
        val cancelKey = FlightControllerKey.KeyDistanceLimit.create()
        cancelKey.listen(this) { distance ->
            trySend(distance ?: 0)
        }
        // awaitClose keeps the producer open until the collector cancels, and only then is the
        // listener cancelled.
        awaitClose {
            cancelKey.cancelListen(this@callbackFlow)
        }
    }


    companion object {
        private val className = FlightControllerDistanceLimitDataSource::class.simpleName
    }
}
