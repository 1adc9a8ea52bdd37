/*
 * Suspends collecting right-stick horizontal readings into a RudderStickSink until the flow
 * completes or is cancelled.
 */
package com.mibelio.litchipilot.flightcontroller

suspend fun LitchiFlightController.collectRudderStick() {
    rcStateRepository.rightStickHorizontal().collect(RudderStickSink(this))
}
