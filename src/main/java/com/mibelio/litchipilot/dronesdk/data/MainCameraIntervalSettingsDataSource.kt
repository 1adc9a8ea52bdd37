/*
 * Turns the SDK's listener for the main camera's interval shoot settings into a cold Flow of the
 * app's IntervalSettings. Each collection registers a listener, converts each non-null SDK value
 * with toIntervalSettings before sending, and cancels the listener when the collector stops.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.IntervalSettings
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.PhotoIntervalShootSettings
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraIntervalSettingsDataSource @Inject constructor() {

    private val tag = "MainCameraIntervalSettingsDataSource"

    // Emits the main camera's interval shoot settings until the collector stops, then stops listening.
    val intervalSettings: Flow<IntervalSettings?> = callbackFlow {
        val intervalSettingsKey = CameraKey.KeyPhotoIntervalShootSettings.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
        intervalSettingsKey.listen(this) {
            if (it != null) {
                // Conversion runs inside the SDK callback, and trySend never suspends, so a full
                // channel buffer drops the value instead of blocking the callback.
                trySend(it.toIntervalSettings())
            }
        }

        awaitClose {
            intervalSettingsKey.cancelListen(this)
        }
    }

    /**
     * Copies count and interval positionally into IntervalSettings, e.g. count 10 and interval 2
     * become IntervalSettings(10, 2.0).
     */
    private fun PhotoIntervalShootSettings.toIntervalSettings(): IntervalSettings = IntervalSettings(
        count.toInt(),
        interval.toDouble()
    )
}
