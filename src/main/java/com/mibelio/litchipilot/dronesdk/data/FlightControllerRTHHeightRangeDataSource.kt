/*
 * Streams the go-home height range as a cold Flow of IntMinMax, building one value from min, max
 * and default on every key update while a collector is active.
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
class FlightControllerRTHHeightRangeDataSource @Inject constructor() {

    companion object {
        private val TAG: String? = FlightControllerRTHHeightRangeDataSource::class.simpleName
    }

    val rthHeightRangeSource: Flow<IntMinMax> =
        callbackFlow {
            val key = FlightControllerKey.KeyGoHomeHeightRange.create()
            key.listen(this) {
                // Each missing part falls back to 0 on its own, so a null reading yields
                // IntMinMax(0, 0, 0).
                val min = it?.min ?: 0
                val max = it?.max ?: 0
                val default = it?.defaultValue ?: 0
                trySend(
                    IntMinMax(min, max, default)
                )
            }

            // Removes the listener registered under this scope when the collector cancels.
            awaitClose { key.cancelListen(this) }
        }
}
