package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.flightcontroller.LitchiFlightController
import kotlinx.coroutines.flow.combine

/**
 * There is no debounce, so progress is recomputed on every change of flight info, flight state or mode.
 * Nothing is emitted until all three have a value.
 */
internal suspend fun LitchiFlightController.runFlightLoop(model: MainViewModel) {
    combine(this.flightInfo, this.flightState, model.preferenceRepository.appModeFlow) { info, state, appMode ->
        Triple(info, state, appMode)
    }
        .collect(WaypointProgressCollector(model))
}
