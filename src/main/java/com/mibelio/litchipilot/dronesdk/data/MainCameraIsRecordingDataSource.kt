/*
 * Exposes the main camera's recording state as a cold Flow of Booleans, fed by a DJI key listener
 * that lives only as long as a collector does.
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
class MainCameraIsRecordingDataSource @Inject constructor() {
    private val tag = "MainCameraIsRecordingDataSource"

    private val isRecordingSource: Flow<Boolean> = callbackFlow {
        val isRecordingKey = CameraKey.KeyIsRecording.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        // The producer scope is passed as the listener holder, so cancelListen in awaitClose
        // removes this same registration; null readings are dropped rather than sent.
        isRecordingKey.listen(this) { isRecording ->
            isRecording?.let { trySend(it) }
        }
        awaitClose {
            isRecordingKey.cancelListen(this)
        }
    }

    val isRecording: Flow<Boolean> get() = isRecordingSource
}
