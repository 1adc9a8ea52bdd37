/*
 * Wraps the remote controller key for custom button 1 in a cold Flow of pressed states, with a new
 * listener for each collector.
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
class RemoteControllerCustomButton1DataSource @Inject constructor() {

    val customButton1Source: Flow<Boolean> =
        callbackFlow {
            val customButton1Key =
                RemoteControllerKey
                    .KeyCustomButton1Down
                    .create()

            // The producer scope is the listener holder, so the same object identifies this
            // listener when cancelListen runs on close; null values become false.
            customButton1Key.listen(this) {
                trySend(it ?: false)
            }

            awaitClose {
                customButton1Key.cancelListen(this)
            }
        }

    companion object {
        private val TAG = RemoteControllerCustomButton1DataSource::class.simpleName
    }
}
