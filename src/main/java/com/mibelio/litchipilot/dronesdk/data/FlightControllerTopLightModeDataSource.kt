/*
 * Provides the top auxiliary light mode from the flight assistant key as a cold Flow of
 * LCAuxiliaryLightMode, with one listener per collection that is removed on close. Raw values go
 * through FlightControllerBottomLightModeDataSource.fromDji, so the top and bottom lights share
 * one mapping.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCAuxiliaryLightMode
import dji.sdk.keyvalue.key.FlightAssistantKey
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class FlightControllerTopLightModeDataSource @Inject constructor() {
    companion object TopLightModeCompanion {
        val TAG = FlightControllerTopLightModeDataSource::class.simpleName
    }

    val topLightModeSource: Flow<LCAuxiliaryLightMode> =
        callbackFlow {
            val key = FlightAssistantKey.KeyTopAuxiliaryLightMode.create()
            key.listen(this) {
                // The raw value, which may be null, goes straight to fromDji, and fromDji alone
                // decides how it maps.
                trySend(FlightControllerBottomLightModeDataSource.fromDji(it))
            }
            awaitClose {
                key.cancelListen(this)
            }
        }
}
