/*
 * Publishes the main camera's allowed burst counts as a cold flow of integer lists. Each collector
 * registers its own SDK listener, and that listener is cancelled, using the producer scope as its
 * holder, when the collector stops.
 */
package com.mibelio.litchipilot.dronesdk.data

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraBurstRangeDataSource @Inject constructor() {
    val burstRanges = callbackFlow<List<Int>> {
        fun emitBurstRanges(newV: List<Int>?) {
            Log.d(TAG, "burstRangeSource newV: $newV")
            // Null updates are logged but never sent, so collectors receive only non-null lists.
            if (newV != null) {
                trySend(newV)
            }
        }

        val key = CameraKey.KeyBurstModeParamRange
            .createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT)

        key.listen(this, false, ::emitBurstRanges)

        awaitClose { key.cancelListen(this) }
    }

    companion object {
        private val TAG = MainCameraBurstRangeDataSource::class.simpleName
    }
}
