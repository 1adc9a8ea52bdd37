/*
 * Streams whether the main camera's SD card is full as a cold Flow of Boolean. Each collector gets
 * its own key listener, which awaitClose releases when collection is cancelled.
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
class MainCameraSDCardFullDataSource @Inject constructor() {

	companion object {
		val TAG = MainCameraSDCardFullDataSource::class.simpleName
	}

	val sdcardFullSource: Flow<Boolean> = callbackFlow {
		val key = CameraKey.KeySDCardFull.createCamera(
			ComponentIndexType.LEFT_OR_MAIN,
			CameraLensType.CAMERA_LENS_DEFAULT
		)

		key.listen(this) {
			// A null reading is sent as false, so an unknown state reads as not full.
			trySend(it ?: false)
		}

		awaitClose { key.cancelListen(this) }
	}
}
