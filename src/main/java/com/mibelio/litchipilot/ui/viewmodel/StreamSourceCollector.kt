/*
 * Records each new stream source in UI state, then hides the exposure picker.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCVideoStreamSourceType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class StreamSourceCollector(private val vm: MultiVideoChannelVM) : FlowCollector<LCVideoStreamSourceType> {

    override suspend fun emit(value: LCVideoStreamSourceType) {
        updateStreamSource(value)
    }

    private fun updateStreamSource(ss: LCVideoStreamSourceType) {
        vm.uiStateFlow.update { it.copy(streamSource = ss) }
        // The two state flows are updated separately, so an observer can briefly see the new
        // source while the picker is still shown.
        vm.pickerStateFlow.update { it.copy(showExposurePicker = false) }
    }
}
