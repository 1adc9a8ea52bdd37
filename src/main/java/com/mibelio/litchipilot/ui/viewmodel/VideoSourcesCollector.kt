/*
 * Shows the lens button only when the stream source range lists at least two sources, and a null
 * list counts as zero, so one source or none hides it.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCVideoStreamSourceType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class VideoSourcesCollector(private val vm: MultiVideoChannelVM):
    FlowCollector<List<LCVideoStreamSourceType>?> {
    override suspend fun emit(value: List<LCVideoStreamSourceType>?) {
        vm.uiStateFlow.update { state -> state.copy(showLensBtn = (value?.size ?: 0) > 1) }
    }
}
