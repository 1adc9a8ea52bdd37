/*
 * Exposes air link signal quality readings as a cold Flow of Int, backed by a DJI key listener
 * that lives only while a collector is active.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import dji.sdk.keyvalue.key.AirLinkKey
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class AirlinkSignalQualityDataSource @Inject constructor() {

    companion object {
        val tag = AirlinkSignalQualityDataSource::class.simpleName
    }

    val signalQualities: Flow<Int> = callbackFlow {
        val key = AirLinkKey.KeySignalQuality.create()

        // Null readings are skipped. trySend does not suspend, so a reading is dropped rather than
        // blocking the SDK callback when the buffer is full.
        key.listen(this) { signal ->
            if (signal != null) {
                trySend(signal)
            }
        }

        // Stop listening once the collector goes away
        awaitClose {
            key.cancelListen(this)
        }
    }
}
