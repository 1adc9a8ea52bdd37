/*
 * Streams the main camera's focus state as LCCameraFocusState and converts between that type and
 * the SDK's CameraFocusState. Each collector gets its own listener on the default lens. Non-null
 * updates pass through toLCCameraFocusState, and the listener is cancelled when collection stops.
 * The two mappings pair Idle, Focusing, Successful and Failed one to one.
 */
package com.mibelio.litchipilot.dronesdk.data

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCCameraFocusState
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraFocusState
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraFocusStateDataSource @Inject constructor() {
    val focusStateSource: Flow<LCCameraFocusState> = callbackFlow  {
        val focusStateKey = CameraKey.KeyCameraFocusState
        val cameraKey = focusStateKey.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        cameraKey.listen(this) {
            it?.let {
                // Null updates are skipped, so the flow may stay silent until the first real state
                // arrives.
                trySend(toLCCameraFocusState(it))
            }
        }
        // Stop listening once the flow is no longer collected
        awaitClose {
            cameraKey.cancelListen(this)
        }
    }

    companion object {
        private val tag: String? = MainCameraFocusStateDataSource::class.simpleName

        /**
         * Any value outside the four paired states, such as Unknown, is logged and sent to the SDK
         * as UNKNOWN.
         */
        fun toCameraFocusState(m: LCCameraFocusState):CameraFocusState = when(m) {
            LCCameraFocusState.Idle -> CameraFocusState.IDLE
            LCCameraFocusState.Focusing -> CameraFocusState.FOCUSING
            LCCameraFocusState.Successful -> CameraFocusState.SUCCESSFUL
            LCCameraFocusState.Failed -> CameraFocusState.FAILED
            else -> {
                Log.d(tag, "unknown LCCameraFocusState mapping: $m" )
                CameraFocusState.UNKNOWN
            }
        }

        /**
         * For example, FOCUSING becomes Focusing and maps back to FOCUSING. An unpaired SDK state,
         * including UNKNOWN, is logged and returns Unknown.
         */
        fun toLCCameraFocusState(fm: CameraFocusState):LCCameraFocusState = when(fm) {
            CameraFocusState.IDLE -> LCCameraFocusState.Idle
            CameraFocusState.FOCUSING -> LCCameraFocusState.Focusing
            CameraFocusState.SUCCESSFUL -> LCCameraFocusState.Successful
            CameraFocusState.FAILED -> LCCameraFocusState.Failed
            else -> {
                Log.d(tag, "unknown CameraFocusMode mapping: $fm" )
                LCCameraFocusState.Unknown
            }
        }
    }
}
