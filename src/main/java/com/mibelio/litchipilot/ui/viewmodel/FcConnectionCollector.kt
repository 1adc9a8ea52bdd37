/*
 * Reacts to each flight controller connection value by writing the flag into the view model's
 * error state. On every connect it also asks the flight controller repository for its obstacle
 * avoidance setting. The reply goes to the companion helper, which copies it into the preference
 * repository.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.LCObstacleAvoidanceType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class FcConnectionCollector(private val model: MainViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = onFcConnectionChanged(value)

    private suspend fun onFcConnectionChanged(isConnected: Boolean) {
        Log.d(MainViewModel.TAG, "FC isConnected: $isConnected")
        model.errorState.update { it.copy(isFlightControllerConnected = isConnected) }

        if (isConnected) {
            model.flightControllerRepository.queryObstacleAvoidance { error, value ->
                handleObstacleActionType(model, error, value)
            }
        }
    }

    companion object {
        // Stores the obstacle action type reported by the flight controller, Closed when none
        private fun handleObstacleActionType(
            model: MainViewModel,
            error: String?,
            value: LCObstacleAvoidanceType?,
        ) {
            Log.d(MainViewModel.TAG, "getObstacleActionType: $value (err=$error)")
            // A failed query leaves the stored mode untouched. An error-free reply writes a mode
            // even when its value is null.
            if (error == null) {
                model.preferenceRepository.setObstacleAvoidanceMode(value?.value() ?: LCObstacleAvoidanceType.Closed.value())
            }
        }
    }
}
