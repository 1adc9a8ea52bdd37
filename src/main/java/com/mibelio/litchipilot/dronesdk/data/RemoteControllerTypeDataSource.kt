/*
 * Watches the remote controller type key and republishes each non-null value through a cold Flow
 * as the app's LCRemoteControllerType. Each collection registers a listener keyed to its producer
 * scope. Incoming SDK values pass through sendType, which drops nulls and converts them with
 * toLcType. The listener is removed in awaitClose when the collector stops.
 */
package com.mibelio.litchipilot.dronesdk.data

import com.mibelio.litchipilot.data.defs.LCRemoteControllerType
import javax.inject.Inject
import javax.inject.Singleton
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class RemoteControllerTypeDataSource @Inject constructor() {
    private val tag = "RemoteControllerTypeDataSource"

    // Emits the connected remote controller's type, mapped to the app's own type.
    val remoteControllerType: Flow<LCRemoteControllerType> = callbackFlow {
        val key = RemoteControllerKey.KeyRemoteControllerType.create()
        key.listen(this@callbackFlow) { new: RemoteControllerType? ->
            sendType(new)
        }
        awaitClose { cancelListening(key) }
    }

    private fun ProducerScope<LCRemoteControllerType>.sendType(type: RemoteControllerType?) {
        // A null update emits nothing, so collectors keep the last type they received.
        type?.let { trySend(toLcType(it)) }
    }

    private fun toLcType(type: RemoteControllerType): LCRemoteControllerType {
        // Nine SDK models map to their same-named app values. Any other SDK enum value falls to
        // else and becomes Unknown, so an unlisted controller type yields Unknown rather than an
        // error.
        return when (type) {
            RemoteControllerType.DJI_RC_PRO -> LCRemoteControllerType.DJI_RC_PRO
            RemoteControllerType.DJI_RC_PLUS -> LCRemoteControllerType.DJI_RC_PLUS
            RemoteControllerType.DJI_RC_PLUS_2 -> LCRemoteControllerType.DJI_RC_PLUS_2
            RemoteControllerType.DJI_RC_N1_P -> LCRemoteControllerType.DJI_RC_N1_P
            RemoteControllerType.DJI_RC_N1_S -> LCRemoteControllerType.DJI_RC_N1_S
            RemoteControllerType.DJI_RC_N1_M -> LCRemoteControllerType.DJI_RC_N1_M
            RemoteControllerType.DJI_RC_N2 -> LCRemoteControllerType.DJI_RC_N2
            RemoteControllerType.DJI_RC_N3 -> LCRemoteControllerType.DJI_RC_N3
            RemoteControllerType.M300_RTK_RC -> LCRemoteControllerType.M300_RTK_RC
            else -> LCRemoteControllerType.Unknown
        }
    }

    private fun ProducerScope<LCRemoteControllerType>.cancelListening(key: DJIKey<RemoteControllerType>) {
        // Uses the producer scope that listen got as its holder, so the removal matches the
        // registration made for this collection.
        key.cancelListen(this)
    }
}
