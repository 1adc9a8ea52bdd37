/*
 * Turns the flight controller's home-location key into a cold Flow of Location2. Each collector
 * runs the callbackFlow block again and registers its own listener, and awaitClose removes that
 * listener when the collector is cancelled.
 */
package com.mibelio.litchipilot.dronesdk.data

import com.mibelio.litchipilot.data.defs.Location2

import javax.inject.Inject
import javax.inject.Singleton

import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class FlightControllerHomeLocationDataSource @Inject constructor() {

    companion object {
        val TAG = FlightControllerHomeLocationDataSource::class.simpleName
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private val homeLocationsSource: Flow<Location2> = callbackFlow {
        // A null coordinate becomes Location2(0.0, 0.0), so downstream code cannot tell it apart
        // from a real point at zero latitude and longitude.
        val listener = {locationCoordinate: LocationCoordinate2D? ->
            trySend(Location2(locationCoordinate?.latitude ?: 0.0, locationCoordinate?.longitude ?: 0.0))
        }

        FlightControllerKey.KeyHomeLocation.create().let {
            it.listen(this) { value -> listener(value) }
            awaitClose { it.cancelListen(this) }
        }
    }

    /**
     * Returns the same Flow object on every call; listening starts only when the flow is
     * collected, not when this method is called.
     */
    fun getHomeLocations(): Flow<Location2> {
        return homeLocationsSource
    }
}
