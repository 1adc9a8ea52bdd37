/*
 * Suspends collecting left-stick vertical readings into a StickInputCollector until the flow
 * completes or is cancelled.
 */
package com.mibelio.litchipilot.flightcontroller

suspend fun LitchiFlightController.collectStickInput() {
    rcStateRepository.leftStickVertical().collect(StickInputCollector(this))
}
