package com.mibelio.litchipilot.dronesdk.data

import annotations.Inject
import annotations.RuntimeMarker
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.g_2

@RuntimeMarker
class MainCameraAELockDataSource @Inject constructor() {
    private val logTag: String = "MainCameraAELockDataSource"

    // flow of aeLock statuses
    val aeLockFlow: Flow<Boolean> = g_2.s {
        val camAeLockKey =
            CameraKey.KeyAELockEnabled.createCamera(
                ComponentIndexType.LEFT_OR_MAIN,
                CameraLensType.CAMERA_LENS_DEFAULT
            )
        // our new listener
        val aeLockListener: (it: Boolean?) -> Unit = {
            if (it != null) {
                this.C(it)
            }
        }

        camAeLockKey.listen(this, listener = aeLockListener)
        // Cancelling by this holder removes exactly the listener added above.
        awaitClose {
            camAeLockKey.cancelListen(this)
        }
    }
}
