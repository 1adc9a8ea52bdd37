/*
 * Streams the main camera's hybrid zoom focal length as a cold Flow. Each collector registers its
 * own SDK listener on the left-or-main camera's default lens, and that listener is removed when
 * the collector cancels.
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
class MainCameraHybridZoomFocalLengthDataSource @Inject constructor() {

    val hybridZoomFocalLength: Flow<Int> = callbackFlow {
        CameraKey.KeyCameraHybridZoomFocalLength.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT).apply {
            // A null reading is sent as 0, so collectors never see a gap but also cannot tell a
            // missing value from zero.
            listen(this@callbackFlow) { value ->
                trySend(value ?: 0)
            }
            awaitClose {
                cancelListen(this@callbackFlow)
            }
        }
    }

    companion object {
        val TAG: String? = MainCameraHybridZoomFocalLengthDataSource::class.simpleName
    }
}
