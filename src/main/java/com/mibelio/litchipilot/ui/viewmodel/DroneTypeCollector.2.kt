/*
 * On each drone type change, logs the new type and recomputes showDJIZoom in zoomState from
 * droneRepository.shouldShowDJIZoom(). The received type is only logged, not passed to that call.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.LCDroneType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class DroneTypeCollector(
    private val model: MainViewModel
) : FlowCollector<LCDroneType> {

    override suspend fun emit(droneType: LCDroneType) {
        Log.d(MainViewModel.TAG, "droneType just changed to $droneType")
        model.zoomState.update {
            it.copy(
                showDJIZoom = model.droneRepository.shouldShowDJIZoom() ,
            )
        }
    }
}
