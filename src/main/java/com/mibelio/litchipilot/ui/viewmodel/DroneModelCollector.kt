/*
 * Logs each drone model it receives, then has the view model refresh its flight state rather than
 * its camera mode state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.LCDroneModel
import kotlinx.coroutines.flow.FlowCollector

internal class DroneModelCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<LCDroneModel> {
    override suspend fun emit(value: LCDroneModel) {
        Log.d(MainViewModel.TAG, "droneModel just changed to $value")
        viewModel.refreshFlightState()
    }
}
