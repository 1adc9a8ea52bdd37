/*
 * Turns the combined ultrasonic readings into the downward distance text of the view model's timer
 * state, and clears that text when the reading does not qualify.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.util.UnitFormatter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class DistanceFlagCollector(
    private val viewModel: MainViewModel
) : FlowCollector<Triple<Boolean, Double, Int>> {

    override suspend fun emit(value: Triple<Boolean, Double, Int>) {
        updateDistanceState(value)
    }

    private suspend fun updateDistanceState(triple: Triple<Boolean, Double, Int>) {
        viewModel.timerState.update {
            // The text is shown only when the sensor is in use and the height is above 0.0 and at
            // most 5.0. For example, true with 3.2 is formatted, while 0.0, 5.5 or false give
            // null.
            it.copy(
                downwardDistanceTxt =
                    if (triple.first && triple.second > 0.0 && triple.second <= 5.0) {
                        UnitFormatter
                            .formatAltitude(triple.third, triple.second)
                    } else {
                        null
                    }
            )
        }
    }
}
