/*
 * Makes one controller.droneState.updateAttitude call for each gimbal attitude emission and does
 * nothing else.
 */
package com.mibelio.litchipilot.flightcontroller

import com.mibelio.litchipilot.data.defs.Attitude2
import kotlinx.coroutines.flow.FlowCollector

class OffsetResetSink(
    private val controller: LitchiFlightController,
) : FlowCollector<Attitude2> {
    override suspend fun emit(value: Attitude2) {
        applyOffset(value)
    }

    private fun applyOffset(value: Attitude2) {
        // Passes value.copy() rather than the emitted instance itself.
        controller.droneState.updateAttitude(
            value.copy()
        )
    }
}
