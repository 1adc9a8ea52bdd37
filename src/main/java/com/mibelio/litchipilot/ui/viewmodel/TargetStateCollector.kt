/*
 * Writes the altitude of each received location, formatted with the unit setting, into the
 * altitude text of the mission state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.util.UnitFormatter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class TargetStateCollector(
    private val viewModel: MainViewModel
) : FlowCollector<Pair<Location2, Int>> {

    override suspend fun emit(value: Pair<Location2, Int>) {
        updateTargetState(value)
    }

    private suspend fun updateTargetState(pair: Pair<Location2, Int>) {
        // Only altitudeTxt changes. DistanceStateCollector writes to the same missionState, and
        // its text survives because update copies the latest value.
        viewModel.missionState.update {
            it.copy(
                altitudeTxt = UnitFormatter
                    .formatAltitude(pair.second, pair.first.altitude)
            )
        }
    }
}
