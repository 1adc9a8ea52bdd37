/*
 * Turns updates of the remote controller's right stick vertical key into a cold Flow. Each
 * collection creates the key and registers a listener tied to its own producer scope. It forwards
 * only non-null readings, and it removes that listener when the collector stops.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class RemoteControllerRightStickVerticalDataSource @Inject constructor() {
    private val tag = "RemoteControllerRightStickVerticalDataSource"

    // Emits the right stick's vertical value; the key listener is removed when the flow closes.
    val rightStickVerticals: Flow<Int> = callbackFlow {
        val key = RemoteControllerKey.KeyStickRightVertical.create()
        key.listen(this@callbackFlow) { new: Int? ->
            sendValue(new)
        }
        awaitClose { cancelListening(key) }
    }

    private fun ProducerScope<Int>.sendValue(value: Int?) {
        // Null updates are skipped rather than sent. trySend is used because the listener callback
        // cannot suspend, and its result is ignored.
        value?.let { trySend(it) }
    }

    private fun ProducerScope<Int>.cancelListening(key: DJIKey<Int>) {
        key.cancelListen(this)
    }
}
