/*
 * Streams the main camera's photo size as a Flow of LCCameraPhotoSize and converts between that
 * enum and the SDK's PhotoSize in both directions. The flow is cold, so each collector runs the
 * block. That run registers a listener on the left-or-main camera's default-lens key and removes
 * it when collection ends. Both mappings log unmatched values and send them to an unknown member.
 */
package com.mibelio.litchipilot.dronesdk.data

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCCameraPhotoSize
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.PhotoSize
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraPhotoSizeDataSource @Inject constructor() {

	companion object {
		val TAG = MainCameraPhotoSizeDataSource::class.simpleName
		/**
		 * Any value outside the six listed sizes, such as LCCameraPhotoSize.Unknown, is logged and
		 * mapped to PhotoSize.UNKNOWN.
		 */
		fun toDjiPhotoSize(size: LCCameraPhotoSize) = when(size){
			LCCameraPhotoSize.SIZE_DEFAULT -> PhotoSize.SIZE_DEFAULT
			LCCameraPhotoSize.SIZE_EXTRA_SMALL -> PhotoSize.SIZE_EXTRA_SMALL
			LCCameraPhotoSize.SIZE_SMALL -> PhotoSize.SIZE_SMALL
			LCCameraPhotoSize.SIZE_MEDIUM -> PhotoSize.SIZE_MEDIUM
			LCCameraPhotoSize.SIZE_LARGE -> PhotoSize.SIZE_LARGE
			LCCameraPhotoSize.SIZE_EXTRA_LARGE -> PhotoSize.SIZE_EXTRA_LARGE
			else -> {
				Log.d(TAG, "unknown LCCameraPhotoSize mapping: $size")
				PhotoSize.UNKNOWN
			}
		}

		/**
		 * A null reading from the SDK also takes the else branch and becomes
		 * LCCameraPhotoSize.Unknown.
		 */
		fun toLCPhotoSize(size: PhotoSize?) = when(size){
			PhotoSize.SIZE_DEFAULT -> LCCameraPhotoSize.SIZE_DEFAULT
			PhotoSize.SIZE_EXTRA_SMALL -> LCCameraPhotoSize.SIZE_EXTRA_SMALL
			PhotoSize.SIZE_SMALL -> LCCameraPhotoSize.SIZE_SMALL
			PhotoSize.SIZE_MEDIUM -> LCCameraPhotoSize.SIZE_MEDIUM
			PhotoSize.SIZE_LARGE -> LCCameraPhotoSize.SIZE_LARGE
			PhotoSize.SIZE_EXTRA_LARGE -> LCCameraPhotoSize.SIZE_EXTRA_LARGE
			else -> {
				Log.d(TAG, "unknown PhotoSize mapping: $size")
				LCCameraPhotoSize.Unknown
			}
		}
	}

	val photoSizeSource: Flow<LCCameraPhotoSize> = callbackFlow {
		val key = CameraKey.KeyPhotoCSize.createCamera(
			ComponentIndexType.LEFT_OR_MAIN,
			CameraLensType.CAMERA_LENS_DEFAULT
		)

		key.listen(this) {
			trySend(toLCPhotoSize(it))
		}

		awaitClose { key.cancelListen(this) }
	}
}
