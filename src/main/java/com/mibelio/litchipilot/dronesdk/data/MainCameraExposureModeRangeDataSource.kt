/*
 * Streams the main camera's supported exposure modes, each converted through
 * MainCameraExposureModeDataSource.toLcMode. Every collector registers its own SDK listener on the
 * default lens, and that listener is removed when the collector stops.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCCameraExposureMode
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
class MainCameraExposureModeRangeDataSource @Inject constructor() {
    private val tag = "MainCameraExposureModeRangeDataSource"

    val exposureModeRangeSource: Flow<List<LCCameraExposureMode>> = callbackFlow  {
        val keyExposureModeRange = CameraKey.KeyExposureModeRange
        val cameraKey = keyExposureModeRange.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        // The producer scope acts as the listener's holder, and awaitClose passes the same object
        // to cancelListen so that this exact registration is removed.
        cameraKey.listen(this) {
            it?.let {
                // A null range is dropped rather than sent as an empty list, and the converted
                // list keeps the SDK's element order.
                trySend(it.map { cameraExposureMode -> MainCameraExposureModeDataSource.toLcMode(cameraExposureMode) })
            }
        }
        // Stop listening once the flow is no longer collected
        awaitClose {
            cameraKey.cancelListen(this)
        }
    }
}
