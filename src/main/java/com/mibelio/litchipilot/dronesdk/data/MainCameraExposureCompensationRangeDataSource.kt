/*
 * Streams the list of exposure compensation values the main camera allows, converted to LC values,
 * as a cold Flow. Each collector gets its own listener, which is cancelled on close.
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
class MainCameraExposureCompensationRangeDataSource @Inject constructor() {
    companion object {
        val TAG = MainCameraExposureCompensationRangeDataSource::class.simpleName
    }


    val exposureCompensationRangeSource = callbackFlow<List<LCCameraExposureCompensation>?> {
        val listenId = CameraKey.KeyExposureCompensationRange.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )

        listenId.listen(this) {
            // A null range from the SDK is passed on as null. Otherwise each entry is converted in
            // order, so a three-value SDK list becomes a three-item LC list.
            trySend(it?.map { MainCameraExposureSettingsDataSource.toLcExposureCompensation(it) })
        }

        // Removing the listener here stops SDK callbacks from reaching a closed channel.
        awaitClose { listenId.cancelListen(this) }
    }
}
