/*
 * Exposes the main camera's current zoom ratio as a cold flow. Each collection listens on the
 * left-or-main camera's default-lens zoom key and unregisters that listener when the collector
 * cancels.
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
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraZoomRatiosDataSource @Inject constructor() {
    private val tag = "MainCameraZoomRatiosDataSource"

    /**
     * 主相机当前变焦倍率
     */
    val zoomRatiosSource = callbackFlow {
        val keyCameraZoomRatios =
            CameraKey.KeyCameraZoomRatios.createCamera(ComponentIndexType.LEFT_OR_MAIN,CameraLensType.CAMERA_LENS_DEFAULT)
        // Null updates are skipped, so collectors see only reported ratios.
        keyCameraZoomRatios.listen(this, false) { zoomRatios ->
            if (zoomRatios != null)
                trySend(zoomRatios)
        }
        // Without this suspension the block would finish and close the flow right after
        // registering.
        awaitClose{
            keyCameraZoomRatios.cancelListen(this)
        }
    }
}
