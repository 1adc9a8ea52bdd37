package com.mibelio.litchipilot.flightcontroller

/** Subscribes to position reset events. */
internal suspend fun LitchiFlightController.collectPositionReset() {
    // Suspends the caller until positionFlow completes, so it needs its own coroutine.
    fcRepository.positionFlow.collect(PositionResetCollector(this))
}
