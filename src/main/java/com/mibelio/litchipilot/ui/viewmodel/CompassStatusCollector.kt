/*
 * Copies each compass calibration status it receives into the view model's separate compass state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCompassCalibrationStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CompassStatusCollector(
    private val model: SettingsViewModel
) : FlowCollector<LCCompassCalibrationStatus> {
    override suspend fun emit(value: LCCompassCalibrationStatus) {
        // The status replaces the first constructor property of the state, and all other fields
        // keep their values.
        model.mutableCompassState.update { it.copy(value) }
    }
}
