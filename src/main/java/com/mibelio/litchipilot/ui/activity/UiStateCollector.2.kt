package com.mibelio.litchipilot.ui.activity

import com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelFullscreenState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each fullscreen state to the activity.
 */
class UiStateCollector(
    private val activity: MainActivity
) : FlowCollector<MultiVideoChannelFullscreenState> {

    override suspend fun emit(value: MultiVideoChannelFullscreenState) {
        handleUiState(value)
    }

    private fun handleUiState(uiState: MultiVideoChannelFullscreenState) {
        // Chrome visibility is decided by isFullScreenShown.
        activity.setChromeVisibleFor(uiState.isFullScreenShown)
    }
}
