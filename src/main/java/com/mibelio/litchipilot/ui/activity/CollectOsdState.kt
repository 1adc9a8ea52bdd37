package com.mibelio.litchipilot.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

/**
 * The on-screen display: the drone's readouts in the info group. Does not return while the flow
 * is active; cancel the scope to stop updates.
 */
internal suspend fun CoroutineScope.collectOsdState(activity: MainActivity) {
    activity.mainViewModel.missionState.collect(OsdStateCollector(activity))
}

/**
 * The progress row: a mission's upload, or the running flight's info. Renders each time either
 * flow emits, with the latest value of the other.
 */
internal suspend fun CoroutineScope.collectOsdInfo(activity: MainActivity) {
    activity.mainViewModel.locationState
        .combine(activity.mainViewModel.uiStateFlow()) { info, state -> info to state.progressPercent }
        .collect(OsdInfoCollector(activity))
}
