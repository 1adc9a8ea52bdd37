/*
 * Suspends collecting device altitude into an AltitudeSink until the flow completes or is
 * cancelled.
 */
package com.mibelio.litchipilot.flightcontroller

suspend fun LitchiFlightController.collectAltitude() {
    deviceAltitudeRepository.altitude().collect(AltitudeSink(this))
}
