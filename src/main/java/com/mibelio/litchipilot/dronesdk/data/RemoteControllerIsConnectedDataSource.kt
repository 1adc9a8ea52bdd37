/*
 * Reports the remote controller's connection status as a Flow of Booleans, with a listener on the
 * connection key registered for each collection and released when that collection ends.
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
class RemoteControllerIsConnectedDataSource @Inject constructor() {
    val isConnectedSource: Flow<Boolean> =
        callbackFlow {
            val isConnectedKey =
                RemoteControllerKey
                    .KeyConnection
                    .create()

            isConnectedKey.listen(this) {
                // A null value is reported as false, so an unknown status reads as not connected.
                trySend(it ?: false)
            }

            awaitClose {
                isConnectedKey.cancelListen(this)
            }
        }

    companion object {
        private val TAG = RemoteControllerIsConnectedDataSource::class.simpleName
    }
}
