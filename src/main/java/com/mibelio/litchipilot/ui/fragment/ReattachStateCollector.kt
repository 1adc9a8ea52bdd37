/*
 * Recreates the primary channel's fragment view when the camera-slot state says so. Non-primary
 * channels ignore the state, and nothing happens unless setPrimarySlot returns true for the new
 * slot.
 */
package com.mibelio.litchipilot.ui.fragment

import com.mibelio.litchipilot.data.defs.LCVideoChannelType
import com.mibelio.litchipilot.ui.viewmodel.CameraSlotUIState
import kotlinx.coroutines.flow.FlowCollector

class ReattachStateCollector(private val fragment: VideoChannelFragment) :
    FlowCollector<CameraSlotUIState> {
    override suspend fun emit(value: CameraSlotUIState) {
        handleState(value)
    }

    private fun handleState(state: CameraSlotUIState) {
        if (fragment.videoChannelVm.channelType != LCVideoChannelType.Primary) return
        if (!fragment.videoChannelVm.setPrimarySlot(state.primaryVideoFeedCameraSlot)) return
        // The reattach is posted to the main handler, so it runs later and not inside the
        // collecting coroutine.
        fragment.mainHandler.post { VideoChannelFragment.reattachFragment(fragment) }
    }
}
