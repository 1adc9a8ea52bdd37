/*
 * Stores a copy of each reset location as the drone's geo position, then calls saveOrigin; this
 * collector never refreshes the state time.
 */
package com.mibelio.litchipilot.flightcontroller

import com.mibelio.litchipilot.data.defs.Location2
import kotlinx.coroutines.flow.FlowCollector

internal class PositionResetCollector(
    private val controller: LitchiFlightController
) : FlowCollector<Location2> {
    override suspend fun emit(value: Location2) {
        controller.droneState.setGeoPosition(value.copy())
        controller.saveOrigin()
    }
}
