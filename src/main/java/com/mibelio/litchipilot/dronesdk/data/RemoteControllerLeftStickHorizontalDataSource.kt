/*
 * Streams the left stick's horizontal position from the remote controller as a Flow of Int values,
 * registering a key listener for each collector and removing it when collection stops.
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
class RemoteControllerLeftStickHorizontalDataSource @Inject constructor() {

    private val TAG = "RemoteControllerLeftStickHorizontalDataSource"

    val leftStickHorizontalsSource: Flow<Int> =
        callbackFlow {
            val leftStickHorizontalKey =
                RemoteControllerKey
                    .KeyStickLeftHorizontal
                    .create()

            leftStickHorizontalKey.listen(this) {
                // Unlike the Boolean sources, null values are dropped instead of replaced, so
                // collectors receive only non-null readings.
                it?.let {
                    trySend(it)
                }
            }

            awaitClose {
                leftStickHorizontalKey.cancelListen(this)
            }
        }
}
