/*
 * Turns the main battery's remaining-charge listener into a cold Flow; each collector registers
 * its own listener, tied to its producer scope, and removes it when collection stops.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import dji.sdk.keyvalue.key.BatteryKey
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class MainBatteryChargePercentDataSource @Inject constructor() {
    private val logTag: String = "MainBatteryChargePercentDataSource"

    // flow of charge percent values
    val chargePercentFlow: Flow<Int> = callbackFlow {
        val src = BatteryKey.KeyChargeRemainingInPercent
            .create(ComponentIndexType.LEFT_OR_MAIN)
        // our new listener; a missing value is sent as 0
        val listener: (it: Int?) -> Unit = {
            this.trySend(it ?: 0)
        }
        src.listen(this, listener = listener)
        // Keeps the producer open until cancellation; a callbackFlow whose block returns without
        // awaitClose fails, and the listener would stay registered.
        awaitClose {
            src.cancelListen(this)
        }
    }
}
