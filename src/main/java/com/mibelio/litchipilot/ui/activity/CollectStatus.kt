/*
 * Combines drone-avoid state with the latest fullscreen state, so a change in either one
 * re-renders the status labels through StatusCollector.
 */
package com.mibelio.litchipilot.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

internal suspend fun CoroutineScope.collectStatus(activity: MainActivity) {
    activity.mainViewModel.droneAvoidUIStateFlow()
        .combine(activity.fullscreenStateFlow(), ::droneAvoidPairTransform)
        .collect(StatusCollector(activity))
}
