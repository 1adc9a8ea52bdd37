/*
 * Pairs the latest camera type with the latest stream source and passes each pair to
 * MultiCameraCollector, once both flows have a value.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.combine

class MultiCameraLoop(private val vm: MultiVideoChannelVM) {

    suspend fun run() {
        combine(
            vm.cameraRepository.cameraType,
            vm.cameraRepository.streamSource
        ) { ct, ss -> Pair(ct, ss) }.collect(MultiCameraCollector(vm))
    }
}
