/*
 * Streams whether the gimbal's vertical shot mode is enabled as a cold Flow<Boolean>. It registers
 * one key listener per collector and removes it on close.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import dji.sdk.keyvalue.key.GimbalKey
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class GimbalVerticalShotEnabledDataSource @Inject constructor() {
    companion object {
        var TAG: String? = GimbalVerticalShotEnabledDataSource::class.simpleName
    }

    val verticalShotEnabledSource: Flow<Boolean> =
        callbackFlow {
            val key = GimbalKey.KeyGimbalVerticalShotEnabled.create()

            key.listen(this) {
                // Null updates are skipped rather than mapped to false, so a collector may receive
                // nothing until the gimbal reports a value.
                if (it != null) {
                    trySend(it)
                }
            }

            awaitClose { key.cancelListen(this) }
        }
}
