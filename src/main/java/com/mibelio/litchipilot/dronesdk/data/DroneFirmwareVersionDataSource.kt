/*
 * Turns the SDK's product firmware-version key into a cold Flow: each collection registers its own
 * key listener and forwards every reported value, null included.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import dji.sdk.keyvalue.key.ProductKey
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class DroneFirmwareVersionDataSource @Inject constructor() {

    companion object {
        private val TAG : String? = DroneFirmwareVersionDataSource::class.simpleName
    }

    val droneFirmwareVersionSource: Flow<String?> = callbackFlow {
        val getKey = ProductKey.KeyFirmwareVersion.create()
        getKey.listen(this) {
            trySend(it)
        }
        // Suspends until collection stops; cancelListen takes the same producer scope that listen
        // used as its holder, so only this collector's listener is removed.
        awaitClose { getKey.cancelListen(this) }
    }


}
