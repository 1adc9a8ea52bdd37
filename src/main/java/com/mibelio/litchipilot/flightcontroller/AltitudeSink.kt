/*
 * Writes each emitted altitude straight into controller.gpsState through updateAltitude, with no
 * filtering or conversion applied here.
 */
package com.mibelio.litchipilot.flightcontroller

import kotlinx.coroutines.flow.FlowCollector

class AltitudeSink(
    private val controller: LitchiFlightController,
) : FlowCollector<Double> {
    override suspend fun emit(value: Double) {
        applyValue(value)
    }

    private fun applyValue(value: Double) {
        controller.gpsState.updateAltitude(value)
    }
}
