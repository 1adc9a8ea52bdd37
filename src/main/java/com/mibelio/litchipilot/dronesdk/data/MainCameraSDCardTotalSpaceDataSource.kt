/*
 * Streams the main camera's SD card total space as a cold Flow of Int; each collector opens its
 * own listener on the left-or-main camera's default lens and closes it when collection ends.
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
class MainCameraSDCardTotalSpaceDataSource @Inject constructor() {

    private fun stopListening(
        key: DJIKey<Int>,
        scope: ProducerScope<Int>
    ) {
        key.cancelListen(scope)
    }

    private fun sendValue(
        scope: ProducerScope<Int>,
        integer: Int?
    ) {
        // Null becomes 0; trySend never suspends, and if the channel is full or closed the value
        // is dropped.
        scope.trySend(integer ?: 0)
    }

    val sdcardTotalSpaceFlow: Flow<Int> = callbackFlow {
        val key = CameraKey.KeySDCardTotalSpace.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        key.listen(this, false) { sendValue(this, it) }
        // Suspends until the collector cancels, then removes the listener registered with this
        // same scope.
        awaitClose { stopListening(key, this) }
    }

    companion object {
        private val TAG = MainCameraSDCardTotalSpaceDataSource::class.simpleName
    }
}
