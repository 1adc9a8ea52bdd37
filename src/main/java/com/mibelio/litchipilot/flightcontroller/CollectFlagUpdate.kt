package com.mibelio.litchipilot.flightcontroller

/** Subscribes to flag state updates. */
internal suspend fun LitchiFlightController.collectFlagUpdate() {
    // Suspends the caller until flagFlow completes, so it needs its own coroutine.
    fcRepository.flagFlow.collect(FlagUpdateCollector(this))
}
