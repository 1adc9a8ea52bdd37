package com.mibelio.litchipilot.ui.activity

/**
 * Collects camera mode state flow from the ViewModel and updates the UI.
 */
internal suspend fun MainActivity.collectCameraModeState() {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    mainViewModel.modeState.collect(CameraModeStateCollector(this@collectCameraModeState))
}
