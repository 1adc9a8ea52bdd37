/*
 * Reports whether the main camera currently forbids taking a photo, as a cold Flow of Booleans
 * backed by a DJI key listener that exists only while something collects it.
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
class MainCameraIsShootingPhotoNotAllowedDataSource @Inject constructor() {

    companion object {
        private val TAG = MainCameraIsShootingPhotoNotAllowedDataSource::class.simpleName
    }

    private val isShootingPhotoNotAllowedSource: Flow<Boolean> = callbackFlow {
        val isShootingNotAllowedKey = CameraKey.KeyShootPhotoNotAllowed.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        // A null reading is sent as false, meaning shooting is treated as not blocked.
        isShootingNotAllowedKey.listen(this) { isShootingNotAllowed ->
            trySend(isShootingNotAllowed ?: false)
        }

        // awaitClose keeps the producer suspended until collection is cancelled, then unregisters
        // the listener using the same scope that served as its holder.
        awaitClose { isShootingNotAllowedKey.cancelListen(this) }
    }

    val isShootingPhotoNotAllowed: Flow<Boolean> get() = isShootingPhotoNotAllowedSource
}
