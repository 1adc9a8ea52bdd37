/*
 * Streams the main camera's ISO setting and converts ISO values between the SDK's CameraISO enum
 * and the app's LCCameraISO enum. The iso flow registers one SDK listener per collector and passes
 * each non-null reading through toLCCameraISO. The ISO range source also uses toLCCameraISO, so
 * its mapping affects both flows.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCCameraISO
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraISO
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraISODataSource @Inject constructor() {

    /**
     * awaitClose keeps the producer suspended while the collector is active. When the collector
     * cancels, cancelListen removes the listener registered under this channel as holder.
     */
    val iso: Flow<LCCameraISO> = callbackFlow {
        CameraKey.KeyISO.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT).apply {
            listen(this@callbackFlow) { value ->
                value?.also {
                    trySend(toLCCameraISO(it))
                }
            }
            awaitClose {
                cancelListen(this@callbackFlow)
            }
        }
    }

    companion object {
        /**
         * The class's simple name, for logging; it is nullable because KClass.simpleName is.
         */
        val TAG: String? = MainCameraISODataSource::class.simpleName
        
        /**
         * Maps an app ISO value to the SDK value of the same name, for example LCCameraISO.ISO_800
         * to CameraISO.ISO_800. Any LCCameraISO without a case, including Unknown, falls through
         * to CameraISO.UNKNOWN.
         */
        fun toCameraISO(i: LCCameraISO): CameraISO {
            return when (i) {
                LCCameraISO.ISO_Auto -> CameraISO.ISO_AUTO
                LCCameraISO.ISO_Fixed -> CameraISO.ISO_FIXED
                LCCameraISO.ISO_AutoHighSense -> CameraISO.ISO_AUTO_HIGH_SENSE
                LCCameraISO.ISO_100 -> CameraISO.ISO_100
                LCCameraISO.ISO_200 -> CameraISO.ISO_200
                LCCameraISO.ISO_400 -> CameraISO.ISO_400
                LCCameraISO.ISO_800 -> CameraISO.ISO_800
                LCCameraISO.ISO_1600 -> CameraISO.ISO_1600
                LCCameraISO.ISO_3200 -> CameraISO.ISO_3200
                LCCameraISO.ISO_6400 -> CameraISO.ISO_6400
                LCCameraISO.ISO_12800 -> CameraISO.ISO_12800
                LCCameraISO.ISO_25600 -> CameraISO.ISO_25600
                LCCameraISO.ISO_51200 -> CameraISO.ISO_51200
                LCCameraISO.ISO_102400 -> CameraISO.ISO_102400
                LCCameraISO.ISO_19200 -> CameraISO.ISO_19200
                LCCameraISO.ISO_32000 -> CameraISO.ISO_32000
                LCCameraISO.ISO_9600 -> CameraISO.ISO_9600
                LCCameraISO.ISO_16000 -> CameraISO.ISO_16000
                LCCameraISO.ISO_204800 -> CameraISO.ISO_204800
                LCCameraISO.ISO_409600 -> CameraISO.ISO_409600
                LCCameraISO.ISO_819200 -> CameraISO.ISO_819200
                else -> CameraISO.UNKNOWN
            }
        }
        
        /**
         * Inverse of toCameraISO: each listed SDK value maps to its namesake, and anything else,
         * such as CameraISO.UNKNOWN, becomes LCCameraISO.Unknown instead of throwing. Adding an
         * ISO step means adding a case here and in toCameraISO.
         */
        fun toLCCameraISO(i: CameraISO): LCCameraISO {
            return when (i) {
                CameraISO.ISO_AUTO -> LCCameraISO.ISO_Auto
                CameraISO.ISO_FIXED -> LCCameraISO.ISO_Fixed
                CameraISO.ISO_AUTO_HIGH_SENSE -> LCCameraISO.ISO_AutoHighSense
                CameraISO.ISO_100 -> LCCameraISO.ISO_100
                CameraISO.ISO_200 -> LCCameraISO.ISO_200
                CameraISO.ISO_400 -> LCCameraISO.ISO_400
                CameraISO.ISO_800 -> LCCameraISO.ISO_800
                CameraISO.ISO_1600 -> LCCameraISO.ISO_1600
                CameraISO.ISO_3200 -> LCCameraISO.ISO_3200
                CameraISO.ISO_6400 -> LCCameraISO.ISO_6400
                CameraISO.ISO_12800 -> LCCameraISO.ISO_12800
                CameraISO.ISO_25600 -> LCCameraISO.ISO_25600
                CameraISO.ISO_51200 -> LCCameraISO.ISO_51200
                CameraISO.ISO_102400 -> LCCameraISO.ISO_102400
                CameraISO.ISO_19200 -> LCCameraISO.ISO_19200
                CameraISO.ISO_32000 -> LCCameraISO.ISO_32000
                CameraISO.ISO_9600 -> LCCameraISO.ISO_9600
                CameraISO.ISO_16000 -> LCCameraISO.ISO_16000
                CameraISO.ISO_204800 -> LCCameraISO.ISO_204800
                CameraISO.ISO_409600 -> LCCameraISO.ISO_409600
                CameraISO.ISO_819200 -> LCCameraISO.ISO_819200
                else -> LCCameraISO.Unknown
            }
        }
    }
}
