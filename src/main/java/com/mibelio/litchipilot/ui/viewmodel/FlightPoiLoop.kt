/*
 * Passes each non-null current flight from the flights repository to a FlightPoiCollector; null
 * values are dropped.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.filterNotNull

class FlightPoiLoop(private val vm: MultiVideoChannelVM) {

    suspend fun run() {
        vm.flightsRepository.currentFlightFlow.filterNotNull().collect(FlightPoiCollector(vm))
    }
}
