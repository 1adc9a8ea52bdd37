/*
 * Publishes go-home button presses from the remote controller as a Flow of Booleans, with one key
 * listener per active collector.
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
class RemoteControllerGoHomeButtonDataSource @Inject constructor() {
    val goHomeButtonSource: Flow<Boolean> =
        callbackFlow {
            val goHomeButtonKey =
                RemoteControllerKey
                    .KeyGoHomeButtonDown
                    .create()

            goHomeButtonKey.listen(this) {
                // trySend does not suspend, which suits a listener callback; null values become
                // false.
                trySend(it ?: false)
            }

            // Keeps the flow open until the collector cancels, as callbackFlow requires; the block
            // then removes this scope's listener from the key.
            awaitClose {
                goHomeButtonKey.cancelListen(this)
            }
        }

    companion object {
        private val TAG = RemoteControllerGoHomeButtonDataSource::class.simpleName
    }
}
