/*
 * Streams the main camera's supported aperture list as LCCameraAperture values, converting each
 * element with MainCameraExposureSettingsDataSource.toLcAperture. The flow is cold, so each
 * collector registers its own SDK listener on the range key and removes it when collection ends.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCCameraAperture
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraApertureRangeDataSource @Inject constructor() {
    private val tag = this::class.java.simpleName

    val apertureRanges = callbackFlow<List<LCCameraAperture>?> {
        // A null list from the SDK is sent on as null rather than dropped. The trySend result is
        // ignored, so a value is lost if the channel buffer is full.
        fun emitApertures(newV: List<CameraAperture>?) {
            val mapped = newV?.map { MainCameraExposureSettingsDataSource.toLcAperture(it) }
            trySend(mapped)
        }

        val key = CameraKey.KeyCameraApertureRange
            .createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT)

        key.listen(this, false, ::emitApertures)

        awaitClose {
            key.cancelListen(this)
        }
    }
}
