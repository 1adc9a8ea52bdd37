/*
 * Turns a press of the remote controller's go-home button into a startOrResumeFlight call, made
 * only while the app mode is Waypoint.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.LCAppMode
import kotlinx.coroutines.flow.FlowCollector

internal class GoHomeButtonCollector(private val model: MainViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = onGoHomeButtonChanged(value)

    private suspend fun onGoHomeButtonChanged(isPressed: Boolean) {
        if (isPressed) {
            Log.d(MainViewModel.TAG, "goHomeButton changed to $isPressed")
            // The mode is read from the flow's current value at press time, so false values and
            // non-Waypoint presses do nothing.
            if (model.preferenceRepository.appModeFlow.value == LCAppMode.Waypoint) {
                model.startOrResumeFlight(false, true, true)
            }
        }
    }
}
