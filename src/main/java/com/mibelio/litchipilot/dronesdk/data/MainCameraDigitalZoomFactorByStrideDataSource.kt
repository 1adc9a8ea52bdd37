/*
 * Streams the main camera's digital zoom factor by stride as plain integers, unwrapping each SDK
 * message to its value. The listener lives exactly as long as one collector, because awaitClose
 * removes it when that collector is cancelled.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.DigitalZoomStrideMsg
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraDigitalZoomFactorByStrideDataSource @Inject constructor() {
    val digitalZoomFactorByStride: Flow<Int> = callbackFlow {
        fun emitDigitalZoomFactor(newVal: DigitalZoomStrideMsg?) {
            // A null message is sent as 0 instead of being skipped, unlike the burst sources,
            // which drop nulls.
            val zoom = newVal?.value ?: 0
            trySend(zoom)
        }

        val key = CameraKey.KeyDigitalZoomFactorByStride
            .createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT)


        key.listen(this, false, ::emitDigitalZoomFactor)

        awaitClose {
            key.cancelListen(this)
        }
    }

    companion object {
        private val TAG = MainCameraDigitalZoomFactorByStrideDataSource::class.simpleName
    }
}
