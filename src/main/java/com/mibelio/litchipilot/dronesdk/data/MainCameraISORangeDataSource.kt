/*
 * Streams the list of ISO values the main camera reports, converting each element to LCCameraISO
 * with the converter from MainCameraISODataSource.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCCameraISO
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
class MainCameraISORangeDataSource @Inject constructor() {
    val TAG = "MainCameraISORangeDataSource"

    val isoRange: Flow<List<LCCameraISO>?> = callbackFlow {
        CameraKey.KeyISORange.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT).apply {
            // Unlike the ISO flow, a null range is forwarded as null. An SDK value with no mapping
            // appears in the list as LCCameraISO.Unknown.
            listen(this@callbackFlow) { value ->
                trySend(value?.map { MainCameraISODataSource.toLCCameraISO(it) })
            }
            awaitClose {
                cancelListen(this@callbackFlow)
            }
        }
    }
}
