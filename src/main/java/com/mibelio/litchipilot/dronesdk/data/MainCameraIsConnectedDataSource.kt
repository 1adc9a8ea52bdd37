package com.mibelio.litchipilot.dronesdk.data

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.g_2

@o0.f
class MainCameraIsConnectedDataSource @o0.a_2 constructor() {

    companion object {
        private val TAG = MainCameraIsConnectedDataSource::class.simpleName
    }

    // Emits the main camera's connection state (null as false) until the collector stops, then stops listening.
    val isConnected: Flow<Boolean> = g_2.s {
        val connectionKey = CameraKey.KeyConnection.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        connectionKey.listen(this) {
            // An unknown state is sent as false, so collectors cannot tell it apart from a
            // disconnected camera.
            C(it ?: false)
        }

        // Cancelling with the same holder used in listen removes this collector's listener when
        // the flow closes.
        awaitClose {
            connectionKey.cancelListen(this)
        }
    }
}
