/*
 * Streams the pause button state from a remote controller key as a cold Flow of Boolean. Each
 * collection starts its own listener, which is detached when the collector cancels.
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
class RemoteControllerPauseButtonDataSource @Inject constructor() {
    // Emits whether the pause button is down; a null reading counts as not pressed
    val pauseButtonSource: Flow<Boolean> = callbackFlow {
        val key = RemoteControllerKey.KeyPauseButtonDown.create()
        key.listen(this) {
            trySend(it ?: false)
        }
        // callbackFlow requires this suspension, since returning without awaitClose fails the
        // flow. The block removes the listener registered under the same scope.
        awaitClose {
            key.cancelListen(this)
        }
    }

    companion object {
        private val TAG = RemoteControllerPauseButtonDataSource::class.simpleName
    }
}
