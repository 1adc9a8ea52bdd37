/*
 * Streams the main camera's photo interval countdown as a cold Flow of Ints, with one SDK listener
 * per collector that is removed when the collector cancels.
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
class MainCameraIntervalCountdownDataSource @Inject constructor() {
    val TAG = "MainCameraIntervalCountdownDataSource"

    val intervalCountdown: Flow<Int> = callbackFlow {
        CameraKey.KeyPhotoIntervalCountdown.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT).apply {
            // Null readings are dropped here, whereas the hybrid zoom source sends 0 for null, so
            // collectors only ever receive countdown values the camera actually reported.
            listen(this@callbackFlow) {value ->
                value?.also { trySend(it) }
            }
            awaitClose {
                cancelListen(this@callbackFlow)
            }
        }
    }
}
