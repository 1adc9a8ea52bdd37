package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun observeCameraModeRange(model: MainViewModel) {
    val r = model.cameraRepository
    // Suspends until the flow completes or the calling coroutine is cancelled.
    r.cameraModeRangeFlow().collect(CameraModeRangeCollector(model))
}
