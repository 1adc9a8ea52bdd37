/*
 * Exposes the flight controller's height limit as a cold Flow of Int, registering a key listener
 * per collector and removing it in awaitClose when collection ends.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class FlightControllerHeightLimitDataSource @Inject constructor() {

    val heightLimitSource: Flow<Int> = callbackFlow {
        val key = FlightControllerKey.KeyHeightLimit.create()

        key.listen(this) { h ->
            emitHeightLimit(h)
        }

        awaitClose {
            cancelListener(key)
        }
    }

    /**
     * A null value is sent as 0, so collectors cannot tell a missing reading from a limit of zero.
     */
    private fun ProducerScope<Int>.emitHeightLimit(h: Int?) =
        trySend(h ?: 0)

    private fun ProducerScope<Int>.cancelListener(key: DJIKey<Int>) {
        key.cancelListen(this)
    }

    companion object {
        private val TAG = FlightControllerHeightLimitDataSource::class.simpleName
    }
}
