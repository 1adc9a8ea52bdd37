/*
 * Logs only the size of each emitted local flight list; the list itself is not kept or changed.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.LCParseFlight
import kotlinx.coroutines.flow.FlowCollector

internal object FlightsLogger : FlowCollector<List<LCParseFlight>> {
    override suspend fun emit(value: List<LCParseFlight>) {
        Log.d(MainViewModel.TAG, "flightsRepository.flights: ${value.size}")
    }
}
