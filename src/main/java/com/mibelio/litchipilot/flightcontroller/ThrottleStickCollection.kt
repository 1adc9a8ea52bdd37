/*
 * Suspends collecting right-stick vertical readings into a ThrottleStickSink until the flow
 * completes or is cancelled.
 */
package com.mibelio.litchipilot.flightcontroller

suspend fun LitchiFlightController.collectThrottleStick() {
    rcStateRepository.rightStickVertical().collect(ThrottleStickSink(this))
}
