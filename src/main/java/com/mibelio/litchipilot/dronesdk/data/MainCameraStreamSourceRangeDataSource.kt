/*
 * Exposes, as a cold flow, the video stream sources that the main camera's default lens reports it
 * supports, each converted to LCVideoStreamSourceType by
 * MainCameraStreamSourceDataSource.toLcStreamSource.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCVideoStreamSourceType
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
class MainCameraStreamSourceRangeDataSource @Inject constructor() {

    private val tag = "MainCameraLensRangeDataSource"

    val streamSources : Flow<List<LCVideoStreamSourceType>?> = callbackFlow {
        val streamSourcesKey = CameraKey.KeyCameraVideoStreamSourceRange.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        streamSourcesKey.listen(this, false) { modes ->
            val streamModes = modes?.map {
                MainCameraStreamSourceDataSource.toLcStreamSource(it)
            }
            // A null range from the SDK is forwarded as null, not as an empty list, so collectors
            // must handle both.
            trySend(streamModes)
        }
        // Holds the flow open until the collector cancels, then removes the listener that was
        // registered under this same scope.
        awaitClose {
            streamSourcesKey.cancelListen(this)
        }
    }
}
