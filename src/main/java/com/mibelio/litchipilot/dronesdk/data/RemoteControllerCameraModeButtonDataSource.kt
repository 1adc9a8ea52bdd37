/*
 * Exposes the remote controller key for the camera mode switch button as a cold Flow of Booleans;
 * every collection registers its own listener on the key, forwards each value update, and
 * unregisters that listener when the collector stops.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class RemoteControllerCameraModeButtonDataSource @Inject constructor() {
    val cameraModeButtonSource: Flow<Boolean> =
        callbackFlow {
            val cameraModeButtonKey =
                RemoteControllerKey
                    .KeyRCSwitchButtonDown
                    .create()

            cameraModeButtonKey.listen(this) {
                // A null value from the key is sent as false rather than skipped.
                trySend(it ?: false)
            }

            awaitClose {
                cameraModeButtonKey.cancelListen(this)
            }
        }

    companion object {
        private val TAG = RemoteControllerCameraModeButtonDataSource::class.simpleName
    }
}
