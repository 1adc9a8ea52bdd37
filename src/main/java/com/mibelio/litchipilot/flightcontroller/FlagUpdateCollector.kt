/*
 * Stores each boolean from a flow as the drone state's flag state, after refreshing the
 * controller's state time.
 */
package com.mibelio.litchipilot.flightcontroller

import kotlinx.coroutines.flow.FlowCollector

internal class FlagUpdateCollector(
    private val controller: LitchiFlightController
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        controller.refreshStateTime()
        controller.droneState.setFlagState(value)
    }
}
