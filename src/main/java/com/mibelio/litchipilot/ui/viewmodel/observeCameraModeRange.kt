/*
 * Collects the camera mode range, dropping null values before CameraModeRangeCollector sees them.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.filterNotNull

internal suspend fun observeCameraModeRange(model: MainViewModel) {
    val r = model.cameraRepository
    r.modeRange.filterNotNull().collect(CameraModeRangeCollector(model))
}
