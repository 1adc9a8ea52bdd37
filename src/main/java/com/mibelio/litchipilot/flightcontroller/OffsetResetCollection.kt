/*
 * Suspends collecting gimbal attitude into an OffsetResetSink until the flow completes or is
 * cancelled.
 */
package com.mibelio.litchipilot.flightcontroller

suspend fun LitchiFlightController.resetOffset() {
    gimbalRepository.attitude().collect(OffsetResetSink(this))
}
