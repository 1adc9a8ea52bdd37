/*
 * Copies the sent velocities and the target location from each debug telemetry sample into the
 * view model's debug state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.flightcontroller.LFCDebugData
import com.mibelio.litchipilot.util.MathUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class TelemetryCollector(private val viewModel: MapViewModel) : FlowCollector<LFCDebugData> {
    override suspend fun emit(value: LFCDebugData) {
        viewModel.debugStateFlow.update { currentState ->
            currentState.copy(
                veloVector = value.velocitiesSent,
                lfcTargetLocation = value.targetLoc.takeIf { MathUtils.isValidLocation(it) })
        }
    }
}
