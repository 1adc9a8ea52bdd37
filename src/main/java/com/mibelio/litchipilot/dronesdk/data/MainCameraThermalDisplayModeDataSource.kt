/*
 * Streams the display mode of the main camera's thermal lens as the app's LCThermalDisplayMode,
 * and offers companion functions that convert that enum to and from the SDK's ThermalDisplayMode.
 * The flow registers one SDK listener per collector and removes it when collection ends, passing
 * every incoming value through fromSdkMode.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCThermalDisplayMode
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.ThermalDisplayMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraThermalDisplayModeDataSource @Inject constructor() {
    val thermalDisplayMode : Flow<LCThermalDisplayMode> = callbackFlow {

        val thermalDisplayModeKey = CameraKey.KeyThermalDisplayMode.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_THERMAL
        )
        // Every callback emits a value, because fromSdkMode turns a null mode into Unknown.
        thermalDisplayModeKey.listen(this, false) { mode ->
            trySend(fromSdkMode(mode))
        }
        awaitClose { thermalDisplayModeKey.cancelListen(this) }
    }

    companion object {
        val TAG = MainCameraThermalDisplayModeDataSource::class.simpleName
        /**
         * Any app value other than the four named modes, such as Unknown, becomes UNKNOWN.
         */
        fun toSdkMode(st: LCThermalDisplayMode) : ThermalDisplayMode {
            return when(st) {
                LCThermalDisplayMode.VisualOnly -> ThermalDisplayMode.VISUAL_ONLY
                LCThermalDisplayMode.ThermalOnly -> ThermalDisplayMode.THERMAL_ONLY
                LCThermalDisplayMode.PIP -> ThermalDisplayMode.PIP
                LCThermalDisplayMode.MSX -> ThermalDisplayMode.MSX
                else -> ThermalDisplayMode.UNKNOWN
            }
        }

        /**
         * The four named modes map one to one, so PIP converts to PIP and back without loss. Null
         * and every other SDK value become Unknown.
         */
        fun fromSdkMode(mode: ThermalDisplayMode?): LCThermalDisplayMode {
            return when (mode) {
                ThermalDisplayMode.VISUAL_ONLY -> LCThermalDisplayMode.VisualOnly
                ThermalDisplayMode.THERMAL_ONLY -> LCThermalDisplayMode.ThermalOnly
                ThermalDisplayMode.PIP -> LCThermalDisplayMode.PIP
                ThermalDisplayMode.MSX -> LCThermalDisplayMode.MSX
                else -> LCThermalDisplayMode.Unknown
            }
        }
    }
}
