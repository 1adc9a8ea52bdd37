/*
 * Streams the main camera's zoom focal length from the SDK key on the default lens. Each collector
 * gets its own listener, which is cancelled when that collector stops.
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
class MainCameraFocalLengthDataSource @Inject constructor() {
    val focalLengthSource: Flow<Int> = callbackFlow  {
        val keyFocalLength = CameraKey.KeyCameraZoomFocalLength
        val cameraKey = keyFocalLength.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        cameraKey.listen(this) {
           // A null value is sent as 0 instead of being skipped, so collectors see 0 whenever the
           // SDK reports no focal length.
           trySend(it ?: 0)
        }
        // Stop listening once the flow is no longer collected
        awaitClose {
            cameraKey.cancelListen(this)
        }
    }

    companion object {
        private val tag: String? = MainCameraFocalLengthDataSource::class.simpleName
    }
}
