/*
 * Exposes the main battery charge percentage from the drone data source as a StateFlow shared in
 * the application scope.
 */
package com.mibelio.litchipilot.data

import javax.inject.Inject
import javax.inject.Singleton
import app.di2.ApplicationScope
import com.mibelio.litchipilot.dronesdk.data.MainBatteryChargePercentDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

@Singleton
class BatteryChargePercentRepository @Inject constructor(
    mainBatteryChargePercentDataSource: MainBatteryChargePercentDataSource,
    @ApplicationScope private val externalScope: CoroutineScope
) {

    /**
     * Holds 0 until the source first emits, and upstream collection stops 5000 ms after the last
     * subscriber leaves.
     */
    val batteryChargePercent = mainBatteryChargePercentDataSource.chargePercentFlow.stateIn(
        externalScope,
        SharingStarted.WhileSubscribed(5000),
        0
    )

}
