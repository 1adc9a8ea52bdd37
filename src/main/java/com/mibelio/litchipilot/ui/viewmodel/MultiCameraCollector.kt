/*
 * Decides whether the focus mode button is shown, based on the pair of current camera type and
 * stream source.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.CameraRepository
import com.mibelio.litchipilot.data.defs.LCCameraType
import com.mibelio.litchipilot.data.defs.LCVideoStreamSourceType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class MultiCameraCollector(private val vm: MultiVideoChannelVM) :
    FlowCollector<Pair<LCCameraType, LCVideoStreamSourceType>> {

    override suspend fun emit(value: Pair<LCCameraType, LCVideoStreamSourceType>) {
        updateMultiCameraFlag(value)
    }

    private fun updateMultiCameraFlag(input: Pair<LCCameraType, LCVideoStreamSourceType>) {
        vm.uiStateFlow.update { state ->
            val multi = CameraRepository.getSupportedFocusModes(input.first, input.second).size > 1
            state.copy(showFocusModeBtn = multi)
        }
    }
}
