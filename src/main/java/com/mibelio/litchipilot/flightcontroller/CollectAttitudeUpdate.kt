/*
 * Suspends until the attitude flow completes, handing each value to AttitudeUpdateCollector.
 */
package com.mibelio.litchipilot.flightcontroller

/** Subscribes to drone attitude. */
internal suspend fun LitchiFlightController.collectAttitudeUpdate() {
    fcRepository.attitudeFlow.collect(AttitudeUpdateCollector(this))
}
