/*
 * Reports the main camera's connection state as a cold Flow of non-null Booleans, bridged from an
 * SDK key listener that is registered per collection and removed when collection stops.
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
class MainCameraIsConnectedDataSource @Inject constructor() {

    companion object {
        private val TAG = MainCameraIsConnectedDataSource::class.simpleName
    }

    // Emits the main camera's connection state (null as false) until the collector stops, then stops listening.
    val isConnected: Flow<Boolean> = callbackFlow {
        val connectionKey = CameraKey.KeyConnection.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        connectionKey.listen(this) {
            // Unlike the other main-camera sources, null is not skipped but sent as false, so a
            // collector sees a missing reading as disconnected, e.g. null then true yields false,
            // true.
            trySend(it ?: false)
        }

        awaitClose {
            connectionKey.cancelListen(this)
        }
    }
}
