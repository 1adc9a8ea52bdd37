/*
 * Streams the record button state from a remote controller key as a cold Flow of Boolean, with one
 * key listener per collector.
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
class RemoteControllerRecordButtonDataSource @Inject constructor() {
    // Emits whether the record button is down; a null reading counts as not pressed
    val recordButtonSource: Flow<Boolean> = callbackFlow {
        val key = RemoteControllerKey.KeyRecordButtonDown.create()
        key.listen(this) {
            // Because null maps to false, every callback emits, so a missing reading reaches
            // collectors as not pressed.
            trySend(it ?: false)
        }
        awaitClose {
            // Passes the same producer scope used by listen, so the matching registration is
            // removed.
            key.cancelListen(this)
        }
    }

    companion object {
        private val TAG = RemoteControllerRecordButtonDataSource::class.simpleName
    }
}
