/*
 * Formats each pair of distance and unit into the distance text of the mission state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.util.UnitFormatter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class DistanceStateCollector(
    private val viewModel: MainViewModel
) : FlowCollector<Pair<Double, Int>> {

    override suspend fun emit(value: Pair<Double, Int>) {
        updateDistanceState(value)
    }

    private suspend fun updateDistanceState(pair: Pair<Double, Int>) {
        // update reruns this copy if another writer changed missionState in between, so only
        // distanceTxt is replaced and other fields keep their latest values.
        viewModel.missionState.update {
            it.copy(
                distanceTxt = UnitFormatter
                    .formatAltitude(pair.second, pair.first)
            )
        }
    }
}
