package com.mibelio.litchipilot.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts each of the main screen's collectors in its own coroutine of the given scope; each one
 * suspends until the scope is cancelled.
 */
internal fun CoroutineScope.collectUiState(activity: MainActivity) {
    launch { activity.collectUiState() }
    launch { collectCaptureModes(activity) }
    launch { collectStatus(activity) }
    launch { collectZoomLabel(activity) }
    launch { collectOsdState(activity) }
    launch { collectOsdInfo(activity) }
    launch { activity.collectCameraModeState() }
    val dialogs = UiStateCollector(activity, this)
    launch { activity.mainViewModel.panelStateFlow.collect(dialogs) }
    launch { activity.fullscreenStateFlow().collect(dialogs.fullscreenCollector) }
}
