package com.mibelio.litchipilot.ui.viewmodel

/** Collect Gimbal Vertical Shot Flow. */
internal suspend fun MainViewModel.collectGimbalVerticalShot() {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    gimbalRepository.verticalShotEnabled.collect(GimbalVerticalShotCollector(this))
}
