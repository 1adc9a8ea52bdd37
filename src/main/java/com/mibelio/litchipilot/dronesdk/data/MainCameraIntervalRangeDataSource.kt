/*
 * Turns the SDK's listener for the main camera's interval parameter range into a cold Flow. Each
 * collection builds the key, forwards every non-null list through the channel, and removes the
 * listener when collection ends.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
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
class MainCameraIntervalRangeDataSource @Inject constructor() {

    private val tag = "MainCameraIntervalRangeDataSource"

    // Emits the main camera's interval range until the collector stops, then stops listening.
    val intervalRanges: Flow<List<Double>?> = callbackFlow {
        val intervalRangeKey = CameraKey.KeyIntervalModeParamRange.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        // The producer scope is the holder passed to both listen and cancelListen, so each
        // collector's cleanup pairs with its own registration.
        intervalRangeKey.listen(this) {
            if (it != null) {
                trySend(it)
            }
        }

        awaitClose {
            intervalRangeKey.cancelListen(this)
        }
    }
}
