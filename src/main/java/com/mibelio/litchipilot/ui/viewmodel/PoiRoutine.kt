package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.combine

// ============================================================================
// INITIALIZATION: POINT OF INTEREST (POI) LISTENERS
// ============================================================================
/**
 * Keeps the Home marker in the 3D environment up to date from the aircraft and
 * home locations, the home altitude and the gimbal attitude.
 */
internal class PoiRoutine(private val vm: MultiVideoChannelVM) {
    suspend fun run() {
        // Nothing reaches the collector until all five flows have emitted. If any flow never
        // emits, the Home marker is never updated.
        combine(
           vm.fcRepository.droneLocation,
           vm.fcRepository.homeLocation,
           vm.fcRepository.compassHeading,
           vm.gimbalRepository.attitudeState,
           vm.gimbalRepository.verticalShotEnabled,
           PoiInputCombiner()::combine
        ).sample(33L).collect(PoiStateCollector(vm))
    }
}
