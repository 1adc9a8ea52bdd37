/*
 * Streams the main camera's focus mode as LCCameraFocusMode and converts between that type and the
 * SDK's CameraFocusMode. The flow opens one SDK listener per collector, maps each non-null update
 * through toLCCameraFocusMode and cancels the listener when collection stops. The two companion
 * functions are inverses for the three modes that both types share.
 */
package com.mibelio.litchipilot.dronesdk.data

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCCameraFocusMode
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraFocusMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraFocusModeDataSource @Inject constructor() {
    val focusModeSource: Flow<LCCameraFocusMode> = callbackFlow  {
        val focusModeKey = CameraKey.KeyCameraFocusMode
        val cameraKey = focusModeKey.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        cameraKey.listen(this) {
            it?.let{
                // Null updates are ignored, so nothing is emitted until the camera reports a mode.
                trySend(toLCCameraFocusMode(it))
            }
        }
        // Stop listening once the flow is no longer collected
        awaitClose {
            cameraKey.cancelListen(this)
        }
    }

    companion object {
        private val tag: String? = MainCameraFocusModeDataSource::class.simpleName

        /**
         * AFS maps to the SDK's AF, so toLCCameraFocusMode(toCameraFocusMode(AFS)) returns AFS.
         * Any other value, such as Unknown, is logged and becomes UNKNOWN.
         */
        fun toCameraFocusMode(m: LCCameraFocusMode):CameraFocusMode = when(m) {
            LCCameraFocusMode.AFS -> CameraFocusMode.AF
            LCCameraFocusMode.AFC -> CameraFocusMode.AFC
            LCCameraFocusMode.MF -> CameraFocusMode.MANUAL
            else -> {
                Log.d(tag, "unknown LCCameraFocusMode mapping: $m" )
                CameraFocusMode.UNKNOWN
            }
        }

        /**
         * An SDK mode with no LC counterpart, including UNKNOWN, is logged at debug level and
         * returns Unknown instead of throwing.
         */
        fun toLCCameraFocusMode(fm: CameraFocusMode):LCCameraFocusMode = when(fm) {
            CameraFocusMode.AF -> LCCameraFocusMode.AFS
            CameraFocusMode.AFC -> LCCameraFocusMode.AFC
            CameraFocusMode.MANUAL -> LCCameraFocusMode.MF
            else -> {
                Log.d(tag, "unknown CameraFocusMode mapping: $fm" )
                LCCameraFocusMode.Unknown
            }
        }
    }
}
