/*
 * Feeds currentFlightFlow into a new FlightCollector, suspending until collection ends.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun syncFlight(model: MainViewModel) {
    model.flightsRepository.currentFlightFlow.collect(FlightCollector(model))
}
