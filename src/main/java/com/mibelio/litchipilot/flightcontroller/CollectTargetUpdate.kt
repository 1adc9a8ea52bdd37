package com.mibelio.litchipilot.flightcontroller

/** Subscribes to target position updates. */
internal suspend fun LitchiFlightController.collectTargetUpdate() {
    // Suspends the caller until targetFlow completes, so it needs its own coroutine.
    fcRepository.targetFlow.collect(TargetUpdateCollector(this))
}
