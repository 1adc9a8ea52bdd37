/*
 * Publishes the main camera's photo-shooting state as a cold Flow of Booleans, registering a DJI
 * key listener for each collector and cancelling it when that collection ends.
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
class MainCameraIsShootingPhotoDataSource @Inject constructor() {

    companion object {
        private val TAG = MainCameraIsShootingPhotoDataSource::class.simpleName
    }

    private val isShootingPhotoSource: Flow<Boolean> = callbackFlow {
        val isShootingPhotoKey = CameraKey.KeyIsShootingPhoto.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        isShootingPhotoKey.listen(this) {
            // Unlike the recording source, a null reading is sent as false, so every callback
            // produces a value rather than being ignored.
            trySend(it ?: false)
        }

        awaitClose {
            isShootingPhotoKey.cancelListen(this)
        }
    }

    val isShootingPhoto: Flow<Boolean> get() = isShootingPhotoSource
}
