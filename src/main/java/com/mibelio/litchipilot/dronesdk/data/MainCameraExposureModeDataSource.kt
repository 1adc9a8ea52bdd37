/*
 * Converts exposure modes between the app's LCCameraExposureMode and the SDK's CameraExposureMode,
 * and streams the main camera's current mode as a cold Flow. Both converters live in the
 * companion, so they can be used without an injected instance. The stream uses toLcMode for each
 * update.
 */
package com.mibelio.litchipilot.dronesdk.data

import com.mibelio.litchipilot.data.defs.LCCameraExposureMode

import javax.inject.Inject
import javax.inject.Singleton

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraExposureMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraExposureModeDataSource @Inject constructor() {
    companion object {
        val TAG = MainCameraExposureModeDataSource::class.simpleName


        /**
         * Only PROGRAM, SHUTTER_PRIORITY, APERTURE_PRIORITY and MANUAL have SDK counterparts. Any
         * other LC value, such as UNKNOWN, becomes CameraExposureMode.UNKNOWN.
         */
        fun toSdkMode(newV: LCCameraExposureMode): CameraExposureMode {
            return when(newV) {
                LCCameraExposureMode.PROGRAM -> CameraExposureMode.PROGRAM
                LCCameraExposureMode.SHUTTER_PRIORITY -> CameraExposureMode.SHUTTER_PRIORITY
                LCCameraExposureMode.APERTURE_PRIORITY -> CameraExposureMode.APERTURE_PRIORITY
                LCCameraExposureMode.MANUAL -> CameraExposureMode.MANUAL
                else -> CameraExposureMode.UNKNOWN
            }
        }

        /**
         * This is the reverse of toSdkMode. The four named modes map both ways unchanged, and
         * every other SDK mode becomes LCCameraExposureMode.UNKNOWN.
         */
        fun toLcMode(newV: CameraExposureMode):LCCameraExposureMode {
            return when(newV) {
                CameraExposureMode.PROGRAM -> LCCameraExposureMode.PROGRAM
                CameraExposureMode.SHUTTER_PRIORITY -> LCCameraExposureMode.SHUTTER_PRIORITY
                CameraExposureMode.APERTURE_PRIORITY -> LCCameraExposureMode.APERTURE_PRIORITY
                CameraExposureMode.MANUAL -> LCCameraExposureMode.MANUAL
                else -> LCCameraExposureMode.UNKNOWN
            }
        }
    }

    val exposureModeSource = callbackFlow<LCCameraExposureMode> {
        val listenId = CameraKey.KeyExposureMode.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )

        // Null updates are skipped instead of sent, which keeps the flow type non-nullable, so
        // collectors keep the last mode they received.
        listenId.listen(this) { it?.let { trySend(toLcMode(it)) } }

        awaitClose { listenId.cancelListen(this) }
    }

}
