package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Restarts the flight controller collection jobs each time the provider
 * emits a new LitchiFlightController.
 */
class FlightControllerWatcher(private val model: MainViewModel) {

    /**
     * Suspends while the provider flow runs; every emission restarts both jobs.
     */
    suspend fun run(scope: CoroutineScope) {
        model.flightControllerProvider.controllerFlow.collect(FlightControllerChangeCollector(model, scope))
    }
}
