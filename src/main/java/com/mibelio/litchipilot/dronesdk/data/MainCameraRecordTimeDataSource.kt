/*
 * Streams the main camera's recording time as a cold Flow of Int, with one key listener per
 * collector that awaitClose cancels when collection stops.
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
class MainCameraRecordTimeDataSource @Inject constructor() {

	val tag = "MainCameraRecordTimeDataSource"

	val recordTimesSource: Flow<Int> = callbackFlow {
		val key = CameraKey.KeyRecordingTime.createCamera(
			ComponentIndexType.LEFT_OR_MAIN,
			CameraLensType.CAMERA_LENS_DEFAULT
		)

		key.listen(this) {
			// A null reading is emitted as 0, so collectors cannot tell it apart from a real zero.
			trySend(it?: 0)
		}

		awaitClose { key.cancelListen(this) }
	}
}
