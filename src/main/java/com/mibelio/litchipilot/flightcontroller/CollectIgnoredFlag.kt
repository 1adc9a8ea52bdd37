package com.mibelio.litchipilot.flightcontroller

/** Subscribes to ignored boolean flag events. */
internal suspend fun LitchiFlightController.collectIgnoredFlag() {
    // Suspends the caller until ignoredFlow completes, so it needs its own coroutine.
    fcRepository.ignoredFlow.collect(NoOpBooleanCollector)
}
