/*
 * Turns a press of the remote controller's pause button into a startOrResumeFlight call, made only
 * while the app mode is Waypoint.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.LCAppMode
import kotlinx.coroutines.flow.FlowCollector

internal class PauseButtonCollector(private val model: MainViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = onPauseButtonChanged(value)

    private suspend fun onPauseButtonChanged(isPressed: Boolean) {
        if (isPressed) {
            Log.d(MainViewModel.TAG, "pauseButton changed to $isPressed")
            if (model.preferenceRepository.appModeFlow.value == LCAppMode.Waypoint) {
                // These are the same arguments the go-home handler passes, so both buttons act
                // alike in Waypoint mode.
                model.startOrResumeFlight(false, true, true)
            }
        }
    }
}
