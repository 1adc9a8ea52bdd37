package com.mibelio.litchipilot.ui.viewmodel

/**
 * Continuously collects the drone heading and forwards every sample to [HeadingCollector].
 *
 * The heading flow never completes, so this function only returns by cancellation.
 */
internal suspend fun MainViewModel.headingSync(
) {
    // This runs in the caller's coroutine. Cancelling that scope stops the yaw text updates.
    flightControllerRepository
        .compassHeading
        .collect(HeadingCollector(this))
}
