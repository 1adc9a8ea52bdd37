/*
 * Streams the main camera's AEB range list as a cold Flow, built from a key-value listener. Each
 * collector gets its own listener, which is removed when that collector stops.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import android.util.Log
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
class MainCameraAEBRangeDataSource @Inject constructor(){
    private val logTag: String = "MainCameraAEBRangeDataSource"

    val aebRangeFlow: Flow<List<Int>> = callbackFlow {
        val aebRangeKey = CameraKey.KeyAEBModeParamRange.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT)

        // Null updates are dropped rather than mapped to a default, so collectors only see lists
        // the camera reported; each one is logged first, and a failed trySend is ignored.
        val aebRangeListener: (List<Int>?) -> Unit = {
            if (it != null) {
                Log.d(logTag, "aebRangeSource newV: ${it}")
                this.trySend(it)
            }
        }

        aebRangeKey.listen(this, listener = aebRangeListener)

        awaitClose {
            // The producer scope passed to listen is what identifies the listener removed here.
            aebRangeKey.cancelListen(this)
        }
    }
}
