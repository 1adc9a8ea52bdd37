package com.mibelio.litchipilot.ui.viewmodel

class FlightPoiLoop(private val vm: MultiVideoChannelVM) {

    suspend fun run() {
        // Suspends for as long as flightFlow emits. Each flight is handed to FlightPoiCollector.
        vm.flightsRepository.flightFlow().collect(FlightPoiCollector(vm))
    }
}
