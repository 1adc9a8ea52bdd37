/*
 * Streams whether the flight controller's distance limit is enabled, as a cold Boolean flow. Each
 * collector has one key listener that lives until its collection is cancelled.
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
class FlightControllerDistanceLimitEnabledDataSource @Inject constructor() {
    val distanceLimitEnabled: Flow<Boolean> = callbackFlow {
        val cancelKey = FlightControllerKey.KeyDistanceLimitEnabled.create()
        cancelKey.listen(this) { enabled ->
            trySend(enabled ?: false)
        }
        // Passing the same producer scope that was given to listen ties this cancellation to the
        // listener this collector registered.
        awaitClose {
            cancelKey.cancelListen(this@callbackFlow)
        }
    }


    companion object {
        private val className = FlightControllerDistanceLimitEnabledDataSource::class.simpleName
    }
}
