package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.combine

// ============================================================================
// INITIALIZATION: AR OVERLAY STATE LISTENER
// ============================================================================
/**
 * Works out whether the AR (Augmented Reality) overlay should be visible, from the
 * aircraft location, the flight state, the video stream source and the AR preference.
 * The overlay is shown only while a wide camera stream is being viewed.
 */
internal class VideoStreamRoutine(private val vm: MultiVideoChannelVM) {
    suspend fun run() {
        // combine emits only after all four flows have produced a value, then on every change of
        // any one. Until then the overlay state is left as it was.
        combine(
           vm.fcRepository.droneLocation,
           vm.fcRepository.isFlying,
           vm.cameraRepository.streamSource,
           vm.preferenceRepository.arEnabledFlow,
           VideoSourceStateCombiner()::combine
       ).collect(VideoStreamStateCollector(vm))
    }
}
