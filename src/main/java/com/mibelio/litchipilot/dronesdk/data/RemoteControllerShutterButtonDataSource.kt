/*
 * Bridges the remote controller's shutter-button key to a cold Boolean Flow, with the same
 * lifecycle as the stick source. Each collector registers its own listener on the producer scope
 * and releases it when collection ends.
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
class RemoteControllerShutterButtonDataSource @Inject constructor() {
    companion object {
        private val TAG = RemoteControllerShutterButtonDataSource::class.simpleName
    }

    // Emits whether the shutter button is down; a missing value counts as not pressed.
    val shutterButton: Flow<Boolean> = callbackFlow {
        val key = RemoteControllerKey.KeyShutterButtonDown.create()
        key.listen(this@callbackFlow) { new: Boolean? ->
            sendValue(new)
        }
        awaitClose { cancelListening(key) }
    }

    private fun ProducerScope<Boolean>.sendValue(value: Boolean?) {
        // Unlike the stick source, a null update is not dropped: it is sent as false, so
        // collectors still receive a value.
        trySend(value ?: false)
    }

    private fun ProducerScope<Boolean>.cancelListening(key: DJIKey<Boolean>) {
        // Passes the same producer scope that listen received as its holder, so the removal
        // targets this collection's registration.
        key.cancelListen(this)
    }
}
