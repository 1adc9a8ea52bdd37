/*
 * Turns the remote controller's left stick vertical key into a cold Flow of Int. Each collection
 * registers its own key listener, forwards non-null readings, and removes that listener when the
 * collector cancels.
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
class RemoteControllerLeftStickVerticalDataSource @Inject constructor() {
    private val tag = RemoteControllerLeftStickVerticalDataSource::class.java.simpleName

    // Emits the left stick's vertical position; null readings are skipped
    val leftStickVerticalsSource: Flow<Int> = callbackFlow {
        val key = RemoteControllerKey.KeyStickLeftVertical.create()
        // The producer scope serves as the listener holder, so the same object is passed to
        // cancelListen below.
        key.listen(this) {
            it?.let {
                // trySend does not suspend inside the callback; if the channel buffer is full, the
                // reading is dropped.
                trySend(it)
            }
        }
        awaitClose {
            key.cancelListen(this)
        }
    }
}
