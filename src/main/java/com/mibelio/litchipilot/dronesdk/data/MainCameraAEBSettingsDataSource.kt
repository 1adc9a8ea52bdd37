/*
 * Publishes the main camera's AEB settings as a cold Flow of the app's own AebSettings type. Each
 * collector registers a listener on the AEB settings key, and non-null SDK values pass through
 * toAebSettings before being sent. The listener is cancelled when that collector stops.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.AebSettings
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.PhotoAEBSettings
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraAEBSettingsDataSource @Inject constructor(){
    private val logTag: String = "MainCameraAEBSettingsDataSource"

    val aebSettingsFlow: Flow<AebSettings> = callbackFlow {
        val aebOptionsKey = CameraKey.KeyAEBSettings.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT)

        // Skips nulls, so a collector may receive nothing until the camera reports a value.
        val aebOptionsListener: (PhotoAEBSettings?) -> Unit = {
            if (it != null) {
                this.trySend(toAebSettings(it))
            }
        }

        // listen and cancelListen both receive this producer scope, which pairs the registration
        // with its later removal.
        aebOptionsKey.listen(this, listener = aebOptionsListener)

        awaitClose {
            aebOptionsKey.cancelListen(this)
        }
    }

    // only the count is taken over; the step keeps its default
    fun toAebSettings(photoAEBSettings: PhotoAEBSettings): AebSettings {
        return AebSettings(count = photoAEBSettings.count.value())
    }
}
