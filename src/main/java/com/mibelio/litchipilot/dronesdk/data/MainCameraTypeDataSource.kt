/*
 * Streams the model of the main camera, read from the default lens of the left-or-main component,
 * and maps it onto the app's LCCameraType. Each collector gets its own SDK listener, which is
 * removed when collection stops. convertCameraType does the translation and logs any SDK model it
 * has no entry for.
 */
package com.mibelio.litchipilot.dronesdk.data

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCCameraType
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraTypeDataSource @Inject constructor() {

    private val tag = "MainCameraTypeDataSource"

    val cameraTypes : Flow<LCCameraType> = callbackFlow {
        val cameraTypeKey = CameraKey.KeyCameraType.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        // Null readings are skipped rather than emitted, so the flow only carries a listed model
        // or Unknown, never null.
        cameraTypeKey.listen(this, false) { cameraType ->
            cameraType?.let {
                trySend(convertCameraType(cameraType))
            }
        }
        awaitClose {
            cameraTypeKey.cancelListen(this)
        }
    }

    /**
     * A camera model needs both an LCCameraType value and a branch here to be recognised. Without
     * them it falls to the else branch.
     */
    fun convertCameraType(type: CameraType) : LCCameraType = when(type) {
        CameraType.DJI_MINI_3 -> LCCameraType.Mini3
        CameraType.DJI_MINI_3_PRO -> LCCameraType.Mini3Pro
        CameraType.DJI_MINI_4_PRO -> LCCameraType.Mini4Pro
        CameraType.M3E -> LCCameraType.M3E
        CameraType.M3T -> LCCameraType.M3T
        CameraType.M3M -> LCCameraType.M3M
        CameraType.ZENMUSE_H20 -> LCCameraType.ZenmuseH20
        CameraType.ZENMUSE_H20T -> LCCameraType.ZenmuseH20T
        CameraType.ZENMUSE_H20N -> LCCameraType.ZenmuseH20N
        CameraType.ZENMUSE_P1 -> LCCameraType.ZenmuseP1
        CameraType.ZENMUSE_L1 -> LCCameraType.ZenmuseL1
        CameraType.ZENMUSE_L2 -> LCCameraType.ZenmuseL2
        CameraType.M30 -> LCCameraType.M30
        CameraType.M30T -> LCCameraType.M30T
        CameraType.M4E -> LCCameraType.M4E
        CameraType.M4T -> LCCameraType.M4T
        CameraType.M4D -> LCCameraType.M4D
        CameraType.M4TD -> LCCameraType.M4TD
        CameraType.ZENMUSE_H30 -> LCCameraType.ZenmuseH30
        CameraType.ZENMUSE_H30T -> LCCameraType.ZenmuseH30T
        else -> {
            // Logs the raw SDK value at debug level, so an unlisted model can be identified,
            // before reporting it as Unknown.
            Log.d(tag, "unknown CameraType mapping: $type")
            LCCameraType.Unknown
        }
    }
}
