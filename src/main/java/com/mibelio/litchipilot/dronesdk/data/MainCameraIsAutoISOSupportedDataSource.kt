/*
 * Publishes whether the main camera supports auto ISO as a cold Flow bridged from an SDK key
 * listener. Each collector gets its own registration, null readings are skipped so only true or
 * false is sent, and the listener is cancelled when collection ends.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraIsAutoISOSupportedDataSource @Inject constructor() {

    companion object {
        private val TAG = MainCameraIsAutoISOSupportedDataSource::class.simpleName
    }

    // Emits whether the main camera supports auto ISO until the collector stops, then stops listening.
    val isAutoISOSupported: Flow<Boolean?> = callbackFlow {
        val isAutoISOSupportKey = CameraKey.KeyIsAutoISOSupport.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        isAutoISOSupportKey.listen(this) {
            if (it != null) {
                trySend(it)
            }
        }

        // awaitClose keeps the producer alive between SDK callbacks; without it callbackFlow would
        // fail as soon as the block returned.
        awaitClose {
            isAutoISOSupportKey.cancelListen(this)
        }
    }
}
