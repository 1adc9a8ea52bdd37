/*
 * Exposes the right stick's horizontal position from a remote controller key as a cold Flow of
 * Int. Each collector gets its own listener, which is cancelled once that collector stops.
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
class RemoteControllerRightStickHorizontalDataSource @Inject constructor() {
    private val tag = RemoteControllerRightStickHorizontalDataSource::class.java.simpleName

    // Emits the right stick's horizontal position; null readings are skipped
    val rightStickHorizontalsSource: Flow<Int> = callbackFlow {
        val key = RemoteControllerKey.KeyStickRightHorizontal.create()
        key.listen(this) {
            // A null reading sends nothing, so collectors keep the previous value instead of
            // seeing a reset.
            it?.let {
                trySend(it)
            }
        }
        awaitClose {
            // Uses the producer scope as the holder, matching the listen call above.
            key.cancelListen(this)
        }
    }
}
