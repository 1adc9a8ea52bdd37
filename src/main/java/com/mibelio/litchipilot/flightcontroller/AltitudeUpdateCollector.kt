/*
 * Stores each altitude value from a flow in the drone state, after refreshing the controller's
 * state time.
 */
package com.mibelio.litchipilot.flightcontroller

import kotlinx.coroutines.flow.FlowCollector

internal class AltitudeUpdateCollector(
    private val controller: LitchiFlightController
) : FlowCollector<Double> {
    override suspend fun emit(value: Double) {
        controller.refreshStateTime()
        controller.droneState.setAltitude(value)
    }
}
