/*
 * Feeds one controller's flight-state flow into a FlightStateCollector, and suspends until the
 * flow completes or the job is cancelled.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.flightcontroller.LitchiFlightController

class FlightStateCollectionJob(
    private val controller: LitchiFlightController,
    private val model: MainViewModel,
) {
    suspend fun run() {
        controller.flightState.collect(FlightStateCollector(model))
    }
}
