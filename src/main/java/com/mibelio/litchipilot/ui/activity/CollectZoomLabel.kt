/*
 * Suspends while collecting camera-button state, rendering every emission through
 * ZoomLabelCollector.
 */
package com.mibelio.litchipilot.ui.activity

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.collectZoomLabel(activity: MainActivity) {
    activity.mainViewModel.cameraButtonsUIStateFlow()
        .collect(ZoomLabelCollector(activity))
}
