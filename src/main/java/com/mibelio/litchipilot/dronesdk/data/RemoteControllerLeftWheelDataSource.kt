/*
 * Exposes the remote controller's left dial as a cold Flow of Int, with one key listener per
 * collector that is cancelled when that collector stops.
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
class RemoteControllerLeftWheelDataSource @Inject constructor() {
    private val tag = RemoteControllerLeftWheelDataSource::class.java.simpleName

    // Emits the left dial's position; null readings are skipped
    val leftWheelsSource: Flow<Int> = callbackFlow {
        val key = RemoteControllerKey.KeyLeftDial.create()
        key.listen(this) {
            it?.let {
                // trySend never suspends here; when the channel buffer is full, the reading is
                // lost rather than queued.
                trySend(it)
            }
        }
        awaitClose {
            key.cancelListen(this)
        }
    }
}
