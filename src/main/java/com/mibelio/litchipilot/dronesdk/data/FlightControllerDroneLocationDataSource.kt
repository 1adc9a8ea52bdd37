/*
 * Turns the flight controller's aircraft-location key into a cold Flow of Location2, with one SDK
 * listener registered per collector. Each reading passes through emitLocation into the channel,
 * and awaitClose removes the listener once the collector stops.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.Location2
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class FlightControllerDroneLocationDataSource @Inject constructor() {

    // The producer scope is the listener holder, so closing the flow removes exactly this listener.
    val droneLocationsSource: Flow<Location2> = callbackFlow {
        val key = FlightControllerKey.KeyAircraftLocation3D.create()

        key.listen(this) { d ->
            emitLocation(d)
        }

        // awaitClose suspends the producer until collection is cancelled; callbackFlow requires
        // it, or it throws IllegalStateException when the block returns.
        awaitClose {
            cancelListener(key)
        }
    }

    /**
     * A null reading still emits, as Location2(0.0, 0.0, 0.0), and trySend never suspends, so an
     * update is dropped if the channel's buffer is full or closed.
     */
    private fun ProducerScope<Location2>.emitLocation(d: LocationCoordinate3D?) {
        trySend(
            Location2(
                d?.latitude ?: 0.0,
                d?.longitude ?: 0.0,
                d?.altitude ?: 0.0,
            )
        )
    }

    private fun ProducerScope<Location2>.cancelListener(key: DJIKey<LocationCoordinate3D>) {
        key.cancelListen(this)
    }

    companion object {
        private val TAG = FlightControllerDroneLocationDataSource::class.simpleName
    }
}
