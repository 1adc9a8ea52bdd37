/*
 * Streams the main camera's SD card remaining space as a cold Flow: every collection of
 * sdcardRemainSpaceFlow registers its own key listener, whose callback feeds sendValue, and
 * awaitClose later runs stopListening to cancel it.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraSDCardRemainSpaceDataSource @Inject constructor() {

    private fun stopListening(
        key: DJIKey<Int>,
        scope: ProducerScope<Int>
    ) {
        // The scope is the same holder passed to listen, so only this collector's listener is
        // removed.
        key.cancelListen(scope)
    }

    private fun sendValue(
        scope: ProducerScope<Int>,
        integer: Int?
    ) {
        // A null reading is emitted as 0, matching a reported 0.
        scope.trySend(integer ?: 0)
    }

    val sdcardRemainSpaceFlow: Flow<Int> = callbackFlow {
        val key = CameraKey.KeySDCardRemainSpace.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        key.listen(this, false) { sendValue(this, it) }
        awaitClose { stopListening(key, this) }
    }

    companion object {
        private val TAG = MainCameraSDCardRemainSpaceDataSource::class.simpleName
    }
}
