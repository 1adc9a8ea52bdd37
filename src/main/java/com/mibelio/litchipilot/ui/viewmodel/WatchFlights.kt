/*
 * Collects localFlights through FlightsLogger, which only logs each list's size.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun watchFlights(model: MainViewModel) {
    model.flightsRepository.localFlights.collect(FlightsLogger)
}
