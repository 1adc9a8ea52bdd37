/*
 * Lays out the fragment's video box again on each stream-state emission; updateVideoLayout reads
 * the flow's current value rather than the emitted one.
 */
package com.mibelio.litchipilot.ui.fragment

import com.mibelio.litchipilot.ui.viewmodel.VideoStreamUIState
import kotlinx.coroutines.flow.FlowCollector

class VideoStreamLayoutCollector(private val fragment: VideoChannelFragment) :
    FlowCollector<VideoStreamUIState> {

    override suspend fun emit(value: VideoStreamUIState) {
        handleUiState(value)
    }

    private fun handleUiState(state: VideoStreamUIState) {
        VideoChannelFragment.updateVideoLayoutOf(fragment)
    }
}
