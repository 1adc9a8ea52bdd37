/*
 * Suspends collecting left-stick horizontal readings into an AileronStickSink until the flow
 * completes or is cancelled.
 */
package com.mibelio.litchipilot.flightcontroller

suspend fun LitchiFlightController.collectAileronStick() {
    rcStateRepository.leftStickHorizontal().collect(AileronStickSink(this))
}
