/*
 * Streams the main camera's orientation as a cold Flow of LCCameraOrientation, using the same
 * listen-until-closed pattern. Each collector subscribes to the orientation key of the
 * left-or-main camera's default lens and removes its listener when collection stops. The companion
 * maps both ways between the app's and the SDK's orientation enums. The four rotations match one
 * to one, and anything else, including a null SDK value, becomes UNKNOWN with a debug log.
 */
package com.mibelio.litchipilot.dronesdk.data

import android.util.Log

import com.mibelio.litchipilot.data.defs.LCCameraOrientation

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraOrientation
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
class MainCameraOrientationDataSource @Inject constructor() {
    val orientationSource = callbackFlow {
        val orientationKey = CameraKey.KeyCameraOrientation.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        ).apply {
            listen(this@callbackFlow) {
                // trySend does not suspend inside the SDK callback, so if the channel's buffer is
                // full or closed the value is dropped rather than queued.
                trySend(it.toLCCameraOrientation())
            }
        }
        awaitClose { orientationKey.cancelListen(this) }
    }

    companion object OrientationMapper {
        private val TAG = MainCameraOrientationDataSource::class.simpleName
        /**
         * The else branch catches the app's UNKNOWN and any other value without an SDK rotation.
         * For example, CW90 maps to CameraOrientation.CW90, while UNKNOWN maps to
         * CameraOrientation.UNKNOWN.
         */
        fun LCCameraOrientation.toCameraOrientation() = when (this) {
            LCCameraOrientation.DEFAULT -> CameraOrientation.DEFAULT
            LCCameraOrientation.CW90 -> CameraOrientation.CW90
            LCCameraOrientation.CW180 -> CameraOrientation.CW180
            LCCameraOrientation.CW270 -> CameraOrientation.CW270
            else -> {
                Log.d(TAG, "unknown LCCameraOrientation mapping: $this")
                CameraOrientation.UNKNOWN
            }
        }

        fun CameraOrientation?.toLCCameraOrientation() = when (this) {
            CameraOrientation.DEFAULT -> LCCameraOrientation.DEFAULT
            CameraOrientation.CW90 -> LCCameraOrientation.CW90
            CameraOrientation.CW180 -> LCCameraOrientation.CW180
            CameraOrientation.CW270 -> LCCameraOrientation.CW270
            else -> {
                Log.d(TAG, "unknown CameraOrientation mapping: $this")
                LCCameraOrientation.UNKNOWN
            }
        }
    }
}
