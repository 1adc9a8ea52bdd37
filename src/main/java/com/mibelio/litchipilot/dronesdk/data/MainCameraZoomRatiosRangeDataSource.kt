/*
 * Exposes the main camera's supported zoom range as a cold flow of ZoomRatiosRange2, converted
 * from the SDK's ZoomRatiosRange. Each collection listens on the left-or-main camera's
 * default-lens key, drops null updates and removes the listener when the collector cancels.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.ZoomRatiosRange2
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.ZoomRatiosRange
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraZoomRatiosRangeDataSource @Inject constructor() {
    private val tag = "MainCameraZoomRatiosRangeDataSource"

    /**
     * 可变焦距范围
     */
    val zoomRatiosRangeSource = callbackFlow {
        val keyCameraZoomRatiosRange =
            CameraKey.KeyCameraZoomRatiosRange.createCamera(ComponentIndexType.LEFT_OR_MAIN,CameraLensType.CAMERA_LENS_DEFAULT)
        keyCameraZoomRatiosRange.listen(this, false) { zoomRatiosRange ->
            if (zoomRatiosRange != null)
                // The conversion runs inside the SDK callback for every non-null update.
                trySend(toZoomRatiosRangeInfo(zoomRatiosRange))
        }
        awaitClose {
            keyCameraZoomRatiosRange.cancelListen(this)
        }

    }

    /**
     * Builds the app-side value from the SDK range's isContinuous flag and gears, passed in that
     * order.
     */
    fun toZoomRatiosRangeInfo(range: ZoomRatiosRange): ZoomRatiosRange2 {
        return ZoomRatiosRange2(
            range.isContinuous,
            range.gears
        )
    }
}
