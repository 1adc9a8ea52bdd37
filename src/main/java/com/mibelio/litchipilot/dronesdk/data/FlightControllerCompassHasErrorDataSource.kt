/*
 * Turns the flight controller's compass-error key into a cold Boolean flow. Each collector
 * registers its own listener, which pushes every reported value, and that listener is removed when
 * the collection ends.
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
class FlightControllerCompassHasErrorDataSource @Inject constructor() {
    val compassHasError: Flow<Boolean> = callbackFlow {
        val cancelKey = FlightControllerKey.KeyCompassHasError.create()
        // A null report is sent as false, so collectors never receive null.
        cancelKey.listen(this) { hasError ->
            trySend(hasError ?: false)
        }
        awaitClose {
            cancelKey.cancelListen(this@callbackFlow)
        }
    }


    companion object {
        private val className = FlightControllerCompassHasErrorDataSource::class.simpleName
    }
}
