/*
 * Logs each units preference change, then copies the integer preference into the unitPref field of
 * the model's _flightState, not its errorState.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class UnitsCollector(val model: MainViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        Log.d(MainViewModel.TAG, "units setting changed")

        model._flightState.apply {
            update {
                value.let { unitPref ->
                    it.copy(unitPref = unitPref)
                }
            }
        }
    }
}
