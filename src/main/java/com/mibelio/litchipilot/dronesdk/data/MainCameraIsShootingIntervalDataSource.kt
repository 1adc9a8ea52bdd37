/*
 * Exposes whether the main camera is shooting continuous (interval) photos as a cold Flow of
 * Booleans. Each collector starts its own key listener, which is removed when that collector
 * stops.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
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
class MainCameraIsShootingIntervalDataSource @Inject constructor() {
    private val tag = "MainCameraIsShootingIntervalDataSource"

    private val isShootingIntervalSource: Flow<Boolean> = callbackFlow {
        val isShootingIntervalPhotoKey =
            CameraKey.KeyCameraShootingContinuousPhotos.createCamera(
                ComponentIndexType.LEFT_OR_MAIN,
                CameraLensType.CAMERA_LENS_DEFAULT
            )
        // Null values are skipped, so a collector may see nothing until the camera reports a
        // value; trySend hands the value over without suspending inside the SDK callback.
        isShootingIntervalPhotoKey.listen(this) {
            it?.let { trySend(it) }
        }

        awaitClose {
            isShootingIntervalPhotoKey.cancelListen(this)
        }
    }

    val isShootingInterval: Flow<Boolean> get() = isShootingIntervalSource
}
