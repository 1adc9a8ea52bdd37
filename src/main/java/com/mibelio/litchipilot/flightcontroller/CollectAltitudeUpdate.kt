/*
 * Suspends until the altitude flow completes, handing each value to AltitudeUpdateCollector.
 */
package com.mibelio.litchipilot.flightcontroller

/** Subscribes to altitude updates. */
internal suspend fun LitchiFlightController.collectAltitudeUpdate() {
    fcRepository.altitudeFlow.collect(AltitudeUpdateCollector(this))
}
