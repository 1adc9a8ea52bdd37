/*
 * Streams the main camera's optical zoom focal length as an Int. A listener on the default lens of
 * the main camera slot is registered per collector and cancelled when that collector stops.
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
import kotlinx.coroutines.flow.channelFlow

/**
 * Emits the main camera's optical zoom focal length, or 0 when it is unavailable.
 */
@Singleton
class MainCameraOpticalZoomFocalLengthDataSource @Inject constructor() {
    // ─ Stream ─
    val opticalZoomFocalLengthSource: Flow<Int> =
        channelFlow {
            val key = CameraKey.KeyCameraOpticalZoomFocalLength.createCamera(
                ComponentIndexType.LEFT_OR_MAIN,
                CameraLensType.CAMERA_LENS_DEFAULT,
            )
            // A null update is replaced with 0 instead of being skipped, as the mode source does,
            // so each update yields exactly one emission.
            key.listen(this) { newV ->
                trySend(newV ?: 0)
            }

            // Stop listening once the collector goes away.
            awaitClose { key.cancelListen(this) }
        }

    companion object {
        private val TAG = MainCameraOpticalZoomFocalLengthDataSource::class.simpleName
    }
}
