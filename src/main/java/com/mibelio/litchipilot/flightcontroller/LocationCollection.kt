/*
 * Suspends collecting device locations into a LocationSink until the flow completes or is
 * cancelled.
 */
package com.mibelio.litchipilot.flightcontroller

suspend fun LitchiFlightController.collectLocation() {
    locationRepository.location().collect(LocationSink(this))
}
