/*
 * Provides the main camera's aperture as a cold Flow of the app's LCCameraAperture. Each SDK
 * CameraAperture is converted through toLcAperture, called on MainCameraExposureSettingsDataSource
 * itself. One listener is registered per collector and cancelled when that collector closes.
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraApertureDataSource @Inject constructor() {
    private val logTag: String = "MainCameraApertureDataSource"

    val apertureFlow: Flow<LCCameraAperture> = callbackFlow {
        val apertureKey = CameraKey.KeyAperture
            .createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT)

        // Nulls are dropped before conversion, so toLcAperture only receives non-null values; a
        // trySend that fails because the channel is full or closed is ignored.
        val apertureListener: (CameraAperture?) -> Unit = {
            if (it != null) {
                this.trySend(MainCameraExposureSettingsDataSource.toLcAperture(it))
            }
        }

        apertureKey.listen(this, listener = apertureListener)

        awaitClose {
            apertureKey.cancelListen(this)
        }
    }
}
