/*
 * Turns the main camera's video stream source, read through a drone SDK key listener, into a cold
 * Flow of app-side LCVideoStreamSourceType values. Each collection registers a fresh listener held
 * by the flow's producer scope and removes it when collection ends. The companion holds stateless
 * two-way mappings between the app and SDK stream source enums. They are not exact inverses,
 * because unmapped values collapse to a default on each side.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCVideoStreamSourceType
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraStreamSourceDataSource @Inject constructor(
) {
    // Emits the main camera's video stream source until the collector stops listening.
    val streamSource: Flow<LCVideoStreamSourceType> = callbackFlow {
        // Targets the left-or-main camera with the default lens, the same component and lens as
        // the storage data source's key.
        val key =
            CameraKey.KeyCameraVideoStreamSource.createCamera(
                ComponentIndexType.LEFT_OR_MAIN,
                CameraLensType.CAMERA_LENS_DEFAULT
            )
        // Each callback value, including null, is converted before sending, so a null type arrives
        // as Unknown.
        key.listen(this) { type -> trySend(toLcStreamSource(type))}
        // Removing with the same scope object that registered detaches only this collector's
        // listener.
        awaitClose {  key.cancelListen(this) }
    }

    companion object {
        val TAG: String? = MainCameraStreamSourceDataSource::class.simpleName


        /**
         * DefaultCamera and Unknown both fall to else and become DEFAULT_CAMERA. After a round
         * trip through toLcStreamSource, Unknown therefore comes back as DefaultCamera.
         */
        fun toSdkStreamSource(st: LCVideoStreamSourceType): CameraVideoStreamSourceType {
            return when (st) {
                LCVideoStreamSourceType.Wide -> CameraVideoStreamSourceType.WIDE_CAMERA
                LCVideoStreamSourceType.Zoom -> CameraVideoStreamSourceType.ZOOM_CAMERA
                LCVideoStreamSourceType.IR    -> CameraVideoStreamSourceType.INFRARED_CAMERA
                LCVideoStreamSourceType.RGB   -> CameraVideoStreamSourceType.RGB_CAMERA
                LCVideoStreamSourceType.Vision-> CameraVideoStreamSourceType.VISION_CAMERA
                LCVideoStreamSourceType.NDVI  -> CameraVideoStreamSourceType.NDVI_CAMERA
                LCVideoStreamSourceType.MS_G  -> CameraVideoStreamSourceType.MS_G_CAMERA
                LCVideoStreamSourceType.MS_R  -> CameraVideoStreamSourceType.MS_R_CAMERA
                LCVideoStreamSourceType.MS_RE -> CameraVideoStreamSourceType.MS_RE_CAMERA
                LCVideoStreamSourceType.MS_NIR-> CameraVideoStreamSourceType.MS_NIR_CAMERA
                else -> CameraVideoStreamSourceType.DEFAULT_CAMERA
            }
        }

        /**
         * Every SDK constant listed here has a matching app value. Null and any unlisted SDK
         * constant yield Unknown.
         */
        fun toLcStreamSource(type: CameraVideoStreamSourceType?): LCVideoStreamSourceType {
            return when (type) {
                CameraVideoStreamSourceType.DEFAULT_CAMERA   -> LCVideoStreamSourceType.DefaultCamera
                CameraVideoStreamSourceType.INFRARED_CAMERA  -> LCVideoStreamSourceType.IR
                CameraVideoStreamSourceType.ZOOM_CAMERA      -> LCVideoStreamSourceType.Zoom
                CameraVideoStreamSourceType.WIDE_CAMERA      -> LCVideoStreamSourceType.Wide
                CameraVideoStreamSourceType.RGB_CAMERA       -> LCVideoStreamSourceType.RGB
                CameraVideoStreamSourceType.NDVI_CAMERA      -> LCVideoStreamSourceType.NDVI
                CameraVideoStreamSourceType.VISION_CAMERA    -> LCVideoStreamSourceType.Vision
                CameraVideoStreamSourceType.MS_G_CAMERA      -> LCVideoStreamSourceType.MS_G
                CameraVideoStreamSourceType.MS_R_CAMERA      -> LCVideoStreamSourceType.MS_R
                CameraVideoStreamSourceType.MS_RE_CAMERA     -> LCVideoStreamSourceType.MS_RE
                CameraVideoStreamSourceType.MS_NIR_CAMERA    -> LCVideoStreamSourceType.MS_NIR
                else -> LCVideoStreamSourceType.Unknown
            }
        }
    }
}
