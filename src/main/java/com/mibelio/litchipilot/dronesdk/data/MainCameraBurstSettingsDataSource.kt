/*
 * Turns the main camera's photo burst count into BurstSettings updates. Each collector starts its
 * own SDK listener on the burst count key. Null values are skipped, and awaitClose cancels the
 * listener once collection is cancelled.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.BurstSettings
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.PhotoBurstCount
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraBurstSettingsDataSource @Inject constructor() {
    val burstSettings: Flow<BurstSettings?> = callbackFlow {
        fun emitBurstSettings(newVal: PhotoBurstCount?) {
            if (newVal != null) {
                trySend(toBurstCount(newVal))
            }
        }

        val key = CameraKey.KeyPhotoBurstCount
            .createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT)

        key.listen(this, false, ::emitBurstSettings)

        awaitClose {
            key.cancelListen(this)
        }
    }

    companion object {
        private val TAG = MainCameraBurstSettingsDataSource::class.simpleName

        /**
         * Wraps the raw value() of the count in BurstSettings. Because it sits in the companion, a
         * PhotoBurstCount can be converted without an instance of the data source.
         */
        fun toBurstCount(i: PhotoBurstCount) = BurstSettings(i.value())
    }
}
