/*
 * Streams the allowed height-limit range from the flight controller as a cold Flow of IntMinMax.
 * Each collector gets its own key listener, holding the ProducerScope, that converts every
 * IntValueConfig update and offers it with trySend. The listener is cancelled in awaitClose once
 * the collector goes away.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.IntMinMax
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.common.IntValueConfig
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class FlightControllerHeightLimitRangeDataSource @Inject constructor() {

    val heightLimitRangeSource: Flow<IntMinMax> = callbackFlow {
        val key = FlightControllerKey.KeyHeightLimitRange.create()

        key.listen(this) { h ->
            emitHeightLimitRange(h)
        }

        awaitClose {
            cancelListener(key)
        }
    }

    /**
     * Each field falls back to 0 on its own, so a null config yields IntMinMax(0, 0, 0); arguments
     * are positional in the order min, max, default.
     */
    private fun ProducerScope<IntMinMax>.emitHeightLimitRange(h: IntValueConfig?) =
        trySend(
            IntMinMax(
                h?.min ?: 0,
                h?.max ?: 0,
                h?.defaultValue ?: 0,
            )
        )

    private fun ProducerScope<IntMinMax>.cancelListener(key: DJIKey<IntValueConfig>) {
        key.cancelListen(this)
    }

    companion object {
        private val TAG = FlightControllerHeightLimitRangeDataSource::class.simpleName
    }
}
