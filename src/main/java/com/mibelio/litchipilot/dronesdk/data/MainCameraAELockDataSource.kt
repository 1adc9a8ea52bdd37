/*
 * Reports whether auto-exposure lock is enabled on the main camera as a cold Boolean Flow. A key
 * listener is registered for each collector and cancelled when that collection ends.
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
class MainCameraAELockDataSource @Inject constructor() {
    private val logTag: String = "MainCameraAELockDataSource"

    // flow of aeLock statuses
    val aeLockFlow: Flow<Boolean> = callbackFlow {
        val camAeLockKey =
            CameraKey.KeyAELockEnabled.createCamera(
                ComponentIndexType.LEFT_OR_MAIN,
                CameraLensType.CAMERA_LENS_DEFAULT
            )
        // our new listener
        val aeLockListener: (it: Boolean?) -> Unit = {
            if (it != null) {
                this.trySend(it)
            }
        }

        camAeLockKey.listen(this, listener = aeLockListener)
        awaitClose {
            camAeLockKey.cancelListen(this)
        }
    }
}
