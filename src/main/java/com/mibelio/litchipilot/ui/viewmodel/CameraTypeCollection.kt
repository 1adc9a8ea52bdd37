/*
 * Collects repository camera type updates with CameraTypeCollector, suspending until collection
 * ends.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun cameraTypeCollection(vm: MultiVideoChannelVM) {
    vm.cameraRepository.cameraType
        .collect(CameraTypeCollector)
}
