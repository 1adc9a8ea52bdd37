/*
 * Suspends while collecting the main view model's capture-mode state, rendering every emission
 * through CaptureModeCollector.
 */
package com.mibelio.litchipilot.ui.activity

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.collectCaptureModes(activity: MainActivity) {
    activity.mainViewModel.captureModeUIStateFlow()
        .collect(CaptureModeCollector(activity))
}
