/*
 * Maps the flight controller's distance-limit range key into a flow of IntMinMax values. Each
 * collector registers a listener that converts every reported range and emits it, and the listener
 * is cancelled when that collector stops.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.IntMinMax
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class FlightControllerDistanceLimitRangeDataSource @Inject constructor() {
    val distanceLimitRange: Flow<IntMinMax> = callbackFlow {
        val cancelKey = FlightControllerKey.KeyDistanceLimitRange.create()
        // Each field falls back to 0 on its own, so a null range is emitted as IntMinMax(0, 0, 0).
        // That result cannot be told apart from a real range of all zeros.
        cancelKey.listen(this) { distanceLimitRange ->
            trySend(
                IntMinMax(
                    distanceLimitRange?.min ?: 0,
                    distanceLimitRange?.max ?: 0,
                    distanceLimitRange?.defaultValue ?: 0,
                )
            )
        }
        awaitClose {
            cancelKey.cancelListen(this@callbackFlow)
        }
    }


    companion object {
        private val className = FlightControllerDistanceLimitRangeDataSource::class.simpleName
    }
}
