/*
 * Streams the shutter speed range the main camera reports, converted to LCCameraShutterSpeed, as a
 * cold Flow of a nullable list. Each collector registers its own listener on the shutter speed
 * range key and cancels it through awaitClose when it stops collecting.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCCameraShutterSpeed
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.value.camera.CameraShutterSpeed
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraShutterSpeedRangeDataSource @Inject constructor() {
    val TAG = "MainCameraShutterSpeedRangeDataSource"

    private fun stopListening(
        key: DJIKey<MutableList<CameraShutterSpeed>>,
        scope: ProducerScope<List<LCCameraShutterSpeed>?>
    ) {
        key.cancelListen(scope)
    }

    // A missing range is forwarded as null
    private fun sendValue(
        scope: ProducerScope<List<LCCameraShutterSpeed>?>,
        list: MutableList<CameraShutterSpeed>?
    ) {
        // map keeps the camera's order and length, so an empty range arrives as an empty list,
        // distinct from null; each element goes through the same converter as
        // MainCameraShutterSpeedDataSource.
        scope.trySend(list?.map { speed -> MainCameraExposureSettingsDataSource.toLcShutterSpeed(speed) })
    }

    val shutterSpeedRangeFlow: Flow<List<LCCameraShutterSpeed>?> = callbackFlow {
        val key = CameraKey.KeyShutterSpeedRange.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        key.listen(this, false) { sendValue(this, it) }
        awaitClose { stopListening(key, this) }
    }
}
