/*
 * Combines drone location, compass heading, gimbal attitude and the vertical-shot flag into nested
 * pairs for PointOfInterestCollector. Nothing is emitted until all four sources have a value.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.sample

class PointOfInterestLoop(private val vm: MultiVideoChannelVM) {

    @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
    suspend fun run() {
        combine(
            vm.fcRepository.droneLocation,
            vm.fcRepository.compassHeading,
            vm.gimbalRepository.attitudeState,
            vm.gimbalRepository.verticalShotEnabled
        ) { pos, altitude, gimbalAttitude, shouldResetLens ->
            Pair(Pair(pos, altitude), Pair(gimbalAttitude, shouldResetLens))
        }
            .sample(33L)   // throttle updates
            .collect(PointOfInterestCollector(vm))
    }
}
