/*
 * Exposes the main camera's optical zoom spec as a cold Flow. Each collector registers a listener
 * on the zoom-spec key of the left-or-main camera's default lens, and the companion mapper turns
 * every update into an OpticalZoomSpec of minimum, maximum and step focal length. The listener
 * stays registered until collection ends, when awaitClose removes it.
 */
package com.mibelio.litchipilot.dronesdk.data

import com.mibelio.litchipilot.data.defs.OpticalZoomSpec

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraOpticalZoomSpec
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
class MainCameraOpticalZoomSpecDataSource @Inject constructor() {
    val opticalZoomSpecSource = callbackFlow {
        val opticalZoomSpecKey = CameraKey.KeyCameraOpticalZoomSpec.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        ).apply {
            listen(this@callbackFlow) {
                trySend(it.toFocalLengthRange())
            }
        }
        // cancelListen gets the same ProducerScope that listen was given as its holder, so the
        // removal is keyed to the holder this collection registered with.
        awaitClose { opticalZoomSpecKey.cancelListen(this) }
    }

    companion object OpticalZoomSpecMapper {
        private val TAG: String? = MainCameraOpticalZoomSpecDataSource::class.simpleName
        fun CameraOpticalZoomSpec?.toFocalLengthRange(): OpticalZoomSpec {
            // A missing spec maps to an all-zero range
            if (this == null) {
                return OpticalZoomSpec(0, 0, 0)
            }
            return OpticalZoomSpec(
                minFocalLength.toInt(),
                maxFocalLength.toInt(),
                focalLengthStep.toInt()
            )
        }
    }
}
