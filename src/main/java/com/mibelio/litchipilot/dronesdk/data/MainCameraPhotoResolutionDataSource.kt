/*
 * Streams the main camera's photo resolution as a cold Flow of LCCameraPhotoResolution. Each
 * collector listens on the photo-resolution key of the left-or-main camera's default lens, logs
 * each raw value, forwards it mapped, and stops listening when collection ends. The companion
 * converts both ways for 12, 20 and 48 MP, and any other value falls back to the unknown constant
 * on the other side.
 */
package com.mibelio.litchipilot.dronesdk.data

import android.util.Log

import com.mibelio.litchipilot.data.defs.LCCameraPhotoResolution

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.PhotoResolution
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraPhotoResolutionDataSource @Inject constructor() {
    val photoResolutionSource = callbackFlow {
        val photoResolutionKey = CameraKey.KeyPhotoResolution.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        ).apply {
            listen(this@callbackFlow) {
                Log.d(TAG, "new photo resolution: $it")
                // A null update still reaches the mapper, whose else branch turns it into
                // LCCameraPhotoResolution.Unknown, so collectors receive a non-null value.
                trySend(it.toLCCameraPhotoResolution())
            }
        }
        awaitClose { photoResolutionKey.cancelListen(this) }
    }

    companion object PhotoResolutionMapper {
        private val TAG = MainCameraPhotoResolutionDataSource::class.simpleName
        fun LCCameraPhotoResolution.toPhotoResolution() = when (this) {
            LCCameraPhotoResolution.RESOLUTION_12MP -> PhotoResolution.RESOLUTION_12MP
            LCCameraPhotoResolution.RESOLUTION_20MP -> PhotoResolution.RESOLUTION_20MP
            LCCameraPhotoResolution.RESOLUTION_48MP -> PhotoResolution.RESOLUTION_48MP
            else -> {
                Log.d(TAG, "unknown LCCameraPhotoResolution mapping: $this")
                PhotoResolution.UNKNOWN
            }
        }

        fun PhotoResolution?.toLCCameraPhotoResolution() = when (this) {
            PhotoResolution.RESOLUTION_12MP -> LCCameraPhotoResolution.RESOLUTION_12MP
            PhotoResolution.RESOLUTION_20MP -> LCCameraPhotoResolution.RESOLUTION_20MP
            PhotoResolution.RESOLUTION_48MP -> LCCameraPhotoResolution.RESOLUTION_48MP
            else -> {
                Log.d(TAG, "unknown PhotoResolution mapping: $this")
                // The app side spells this constant Unknown, unlike the SDK's UNKNOWN. For
                // example, RESOLUTION_48MP maps across directly, while any unlisted resolution
                // lands here.
                LCCameraPhotoResolution.Unknown
            }
        }
    }
}
