/*
 * Streams whether an SD card is inserted in the main camera as a cold Flow of Boolean, with one
 * key listener per collector that awaitClose cancels when collection stops.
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
class MainCameraSDCardInsertedDataSource @Inject constructor() {
	companion object {
		val TAG = MainCameraSDCardInsertedDataSource::class.simpleName
	}

	val sdcardInsertedSource: Flow<Boolean> = callbackFlow {
		val key = CameraKey.KeyCameraSDCardInserted.createCamera(
			ComponentIndexType.LEFT_OR_MAIN,
			CameraLensType.CAMERA_LENS_DEFAULT
		)

		key.listen(this) {
			// A null reading becomes false, so collectors see an unknown state as no card
			// inserted.
			trySend(it?: false)
		}

		awaitClose { key.cancelListen(this) }
	}
}
