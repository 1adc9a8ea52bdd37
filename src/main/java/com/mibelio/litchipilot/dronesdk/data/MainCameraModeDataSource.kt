/*
 * Streams the main camera's flat mode from the SDK key-value listener as app-level LCCameraMode
 * values, and converts between those values and the SDK's CameraMode and CameraFlatMode enums.
 * Collecting the flow registers a listener, drops null updates, maps each value through
 * toLCCameraMode and cancels the listener when collection ends. The companion converters hold no
 * state and are also called by the mode-range source. Any value a converter does not list maps to
 * an unknown value and is logged at debug level.
 */
package com.mibelio.litchipilot.dronesdk.data

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCCameraMode
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraFlatMode
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

@Singleton
class MainCameraModeDataSource @Inject constructor() {
    // ─ Stream ─
    /**
     * Emits the main camera's current flat mode, mapped to [LCCameraMode].
     */
    val cameraModesSource: Flow<LCCameraMode> =
        channelFlow {
            // The channelFlow is cold, so every collector runs this block and registers its own
            // listener on the main camera slot's default lens.
            val key = CameraKey.KeyCameraFlatMode.createCamera(
                ComponentIndexType.LEFT_OR_MAIN,
                CameraLensType.CAMERA_LENS_DEFAULT,
            )
            // The producer scope serves as the listener holder, and the same object is passed to
            // cancelListen in awaitClose.
            key.listen(this) { newV ->
                if (newV != null) {
                    // The callback is not a coroutine, so it uses the non-suspending trySend and
                    // ignores whether the send succeeded.
                    trySend(toLCCameraMode(newV))
                }
            }

            // Stop listening once the collector goes away.
            awaitClose { key.cancelListen(this) }
        }

    // ─ Helper ─
    companion object {
        /**
         * Tag for the debug logs written by the three converters' fallback branches.
         */
        private val TAG = MainCameraModeDataSource::class.simpleName

        /**
         * Maps onto the coarser CameraMode set, so several app modes share one value: all four
         * video modes become VIDEO_NORMAL, and PhotoHDR and PhotoSmart become PHOTO_NORMAL. For
         * example, VideoNight becomes VIDEO_NORMAL here, and the result cannot be traced back to
         * VideoNight.
         */
        fun toSdkCameraMode(m: LCCameraMode): CameraMode = when (m) {
            LCCameraMode.VideoSlowMotion -> CameraMode.VIDEO_NORMAL
            LCCameraMode.VideoNormal -> CameraMode.VIDEO_NORMAL
            LCCameraMode.VideoHDR -> CameraMode.VIDEO_NORMAL
            LCCameraMode.VideoNight -> CameraMode.VIDEO_NORMAL
            LCCameraMode.PhotoAEB -> CameraMode.PHOTO_AEB
            LCCameraMode.PhotoNormal -> CameraMode.PHOTO_NORMAL
            LCCameraMode.PhotoBurst -> CameraMode.PHOTO_BURST
            LCCameraMode.PhotoHDR -> CameraMode.PHOTO_NORMAL
            LCCameraMode.PhotoInterval -> CameraMode.PHOTO_INTERVAL
            LCCameraMode.PhotoHighResolution -> CameraMode.PHOTO_HIGH_RESOLUTION
            LCCameraMode.PhotoSmart -> CameraMode.PHOTO_NORMAL
            else -> CameraMode.UNKNOWN.also {
                Log.d(TAG, "unknown SDK CameraMode mapping: $m")
            }
        }

        /**
         * For the eleven listed modes this is the exact inverse of toLCCameraMode, so a flat mode
         * read from the camera and written back stays unchanged.
         */
        fun toSdkFlatMode(m: LCCameraMode): CameraFlatMode = when (m) {
            LCCameraMode.VideoSlowMotion -> CameraFlatMode.VIDEO_SLOW_MOTION
            LCCameraMode.VideoNormal -> CameraFlatMode.VIDEO_NORMAL
            LCCameraMode.VideoHDR -> CameraFlatMode.VIDEO_HDR
            // Night video pairs with VIDEO_HS, and toLCCameraMode maps VIDEO_HS back to
            // VideoNight, so the two branches must change together.
            LCCameraMode.VideoNight -> CameraFlatMode.VIDEO_HS
            LCCameraMode.PhotoAEB -> CameraFlatMode.PHOTO_AEB
            LCCameraMode.PhotoNormal -> CameraFlatMode.PHOTO_NORMAL
            LCCameraMode.PhotoBurst -> CameraFlatMode.PHOTO_BURST
            LCCameraMode.PhotoHDR -> CameraFlatMode.PHOTO_HDR
            LCCameraMode.PhotoInterval -> CameraFlatMode.PHOTO_INTERVAL
            LCCameraMode.PhotoHighResolution -> CameraFlatMode.PHOTO_HIGH_RESOLUTION
            LCCameraMode.PhotoSmart -> CameraFlatMode.PHOTO_SMART
            else -> CameraFlatMode.UNKNOWN.also {
                Log.d(TAG, "unknown LCCameraMode mapping: $m")
            }
        }

        /**
         * Any flat mode outside the eleven listed yields Unknown, which the range source then
         * strips from its lists.
         */
        fun toLCCameraMode(fm: CameraFlatMode): LCCameraMode = when (fm) {
            CameraFlatMode.VIDEO_SLOW_MOTION -> LCCameraMode.VideoSlowMotion
            CameraFlatMode.VIDEO_NORMAL -> LCCameraMode.VideoNormal
            CameraFlatMode.VIDEO_HDR -> LCCameraMode.VideoHDR
            CameraFlatMode.VIDEO_HS -> LCCameraMode.VideoNight
            CameraFlatMode.PHOTO_AEB -> LCCameraMode.PhotoAEB
            CameraFlatMode.PHOTO_NORMAL -> LCCameraMode.PhotoNormal
            CameraFlatMode.PHOTO_BURST -> LCCameraMode.PhotoBurst
            CameraFlatMode.PHOTO_HDR -> LCCameraMode.PhotoHDR
            CameraFlatMode.PHOTO_INTERVAL -> LCCameraMode.PhotoInterval
            CameraFlatMode.PHOTO_HIGH_RESOLUTION -> LCCameraMode.PhotoHighResolution
            CameraFlatMode.PHOTO_SMART -> LCCameraMode.PhotoSmart
            else -> LCCameraMode.Unknown.also {
                Log.d(TAG, "unknown CameraFlatMode mapping: $fm")
            }
        }
    }
}
