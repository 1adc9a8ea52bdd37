/*
 * Listens, while collected, on the flat-mode-range key of the main camera's default lens. Each
 * reported list is converted with MainCameraModeDataSource.toLCCameraMode and then cleaned before
 * it is sent. The listener is cancelled when collection ends.
 */
package com.mibelio.litchipilot.dronesdk.data

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCCameraMode
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Emits the flat modes the main camera supports, mapped to distinct known [LCCameraMode]s.
 */
@Singleton
class MainCameraModeRangeDataSource @Inject constructor() {

    /**
     * Used for the debug log of every raw range update.
     */
    private val tag = "MainCameraModeRangeDataSource"

    // ─ Stream ─
    val modeRangeSource: Flow<List<LCCameraMode>?> =
        channelFlow {
            val key = CameraKey.KeyCameraFlatModeRange.createCamera(
                ComponentIndexType.LEFT_OR_MAIN,
                CameraLensType.CAMERA_LENS_DEFAULT,
            )
            key.listen(this) { newV ->
                Log.d(tag, "modeRangeSource newV: $newV")
                // A null range passes through as null, unlike the single-mode source, which skips
                // nulls. Duplicates are removed before Unknown is filtered. For example,
                // [VIDEO_NORMAL, VIDEO_NORMAL, an unmapped mode] becomes [VideoNormal, Unknown]
                // and then [VideoNormal].
                val mapped = newV
                    ?.map {
                        MainCameraModeDataSource.toLCCameraMode(it!!)
                    }?.distinct()
                    ?.filter { it != LCCameraMode.Unknown }
                trySend(mapped)
            }

            // Stop listening once the collector goes away.
            awaitClose { key.cancelListen(this) }
        }
}
