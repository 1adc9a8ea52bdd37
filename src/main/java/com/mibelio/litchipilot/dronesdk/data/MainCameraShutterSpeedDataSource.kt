/*
 * Streams the main camera's shutter speed, converted to LCCameraShutterSpeed, as a cold Flow. Each
 * collection registers a listener on the shutter speed key, sendValue converts each reported value
 * through MainCameraExposureSettingsDataSource.toLcShutterSpeed, and awaitClose cancels the
 * listener with the same scope used as its holder when the collector stops.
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
class MainCameraShutterSpeedDataSource @Inject constructor() {
    val TAG = "MainCameraShutterSpeedDataSource"

    private fun stopListening(
        key: DJIKey<CameraShutterSpeed>,
        scope: ProducerScope<LCCameraShutterSpeed>
    ) {
        key.cancelListen(scope)
    }

    private fun sendValue(
        scope: ProducerScope<LCCameraShutterSpeed>,
        speed: CameraShutterSpeed?
    ) {
        // A null reading is skipped rather than replaced by a default, so the flow emits only
        // converted, non-null speeds.
        speed?.let { scope.trySend(MainCameraExposureSettingsDataSource.toLcShutterSpeed(it)) }
    }

    val shutterSpeedFlow: Flow<LCCameraShutterSpeed> = callbackFlow {
        val key = CameraKey.KeyShutterSpeed.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        key.listen(this, false) { sendValue(this, it) }
        awaitClose { stopListening(key, this) }
    }
}
