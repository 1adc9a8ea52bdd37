/*
 * Streams the main camera's digital zoom factor as a cold Flow. Each collector creates its own
 * listener on the left-or-main default lens, forwards every update and removes that listener when
 * collection stops.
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
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainCameraDigitalZoomFactorDataSource @Inject constructor() {
    companion object {
        val TAG = MainCameraDigitalZoomFactorDataSource::class.simpleName
    }

    val digitalZoomFactorSource = callbackFlow<Double?> {
        val listenId = CameraKey.KeyDigitalZoomFactor.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )

        // A missing zoom factor is reported as 0.0
        listenId.listen(this) { trySend(it ?: 0.0) }

        // awaitClose keeps the producer open until the collector cancels. cancelListen gets the
        // same holder that listen got, so only this collector's listener is removed.
        awaitClose { listenId.cancelListen(this) }
    }
}
