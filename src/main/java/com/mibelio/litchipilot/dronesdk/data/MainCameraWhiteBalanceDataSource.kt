/*
 * Turns white-balance updates for the main camera into a cold flow of CameraWhiteBalance values,
 * and maps modes between the SDK enum and LCCameraWhiteBalanceMode. Each collection registers its
 * own listener on the left-or-main camera's default-lens key and removes it when the collector
 * cancels. The two mapping functions match only Auto and Manual; every other mode becomes unknown.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.CameraWhiteBalance
import com.mibelio.litchipilot.data.defs.LCCameraWhiteBalanceMode
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraWhiteBalanceMode
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraWhiteBalanceDataSource @Inject constructor() {
    /**
     * 主相机白平衡
     */
    val whiteBalanceSource = callbackFlow {
        // The key is built inside the flow block, so each collector gets its own key and listener.
        val keyWhiteBalance =
            CameraKey.KeyWhiteBalance.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT)
        keyWhiteBalance.listen(this, false) { whiteBalanceInfo ->
            val cameraWhiteBalanceMode = whiteBalanceInfo?.whiteBalanceMode ?: CameraWhiteBalanceMode.UNKNOWN
            val whiteBalanceModeInfo = fromCameraWhiteBalanceMode(cameraWhiteBalanceMode)
            val colorTemperature = whiteBalanceInfo?.colorTemperature ?: 0
            val whiteBalance = CameraWhiteBalance(
                whiteBalanceModeInfo,
                colorTemperature
            )
            // trySend never suspends the SDK callback; if the channel buffer is full, the value is
            // dropped.
            trySend(whiteBalance)
        }
        // This keeps the producer open until cancellation; cancelListen with the same scope given
        // to listen stops further sends.
        awaitClose {
            keyWhiteBalance.cancelListen(this)
        }

    }

    companion object{
    private val TAG = MainCameraWhiteBalanceDataSource::class.simpleName
        /**
         * Only Auto and Manual survive a round trip through fromCameraWhiteBalanceMode.
         */
        fun toCameraWhiteBalanceMode(v: LCCameraWhiteBalanceMode): CameraWhiteBalanceMode {
            return when (v) {
                LCCameraWhiteBalanceMode.Auto -> CameraWhiteBalanceMode.AUTO
                LCCameraWhiteBalanceMode.Manual -> CameraWhiteBalanceMode.MANUAL
                else -> CameraWhiteBalanceMode.UNKNOWN
            }
        }

        fun fromCameraWhiteBalanceMode(v: CameraWhiteBalanceMode): LCCameraWhiteBalanceMode {
            return when (v) {
                CameraWhiteBalanceMode.AUTO -> LCCameraWhiteBalanceMode.Auto
                CameraWhiteBalanceMode.MANUAL -> LCCameraWhiteBalanceMode.Manual
                else -> LCCameraWhiteBalanceMode.Unknown
            }
        }
    }
}
