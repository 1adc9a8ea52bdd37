/*
 * Streams the main camera's exposure compensation as a cold Flow, converted to the app's
 * LCCameraExposureCompensation type. Each collector registers its own listener on the left-or-main
 * default lens and cancels it when collection ends.
 */
package com.mibelio.litchipilot.dronesdk.data

import com.mibelio.litchipilot.data.defs.LCCameraExposureCompensation

import javax.inject.Inject
import javax.inject.Singleton

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraExposureCompensationDataSource @Inject constructor() {
    companion object {
        val TAG = MainCameraExposureCompensationDataSource::class.simpleName
    }

    val exposureCompensationSource = callbackFlow<LCCameraExposureCompensation?> {
        val listenId = CameraKey.KeyExposureCompensation.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )

        listenId.listen(this) {
            // Conversion is left to MainCameraExposureSettingsDataSource, so that converter's
            // mapping, not this class, decides what collectors receive. The range source uses the
            // same converter.
            trySend(MainCameraExposureSettingsDataSource.toLcExposureCompensation(it))
        }

        awaitClose { listenId.cancelListen(this) }
    }
}
