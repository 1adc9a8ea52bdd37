/*
 * Collects repository stream source updates into a StreamSourceCollector built for vm, suspending
 * meanwhile.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun streamSourceCollection(vm: MultiVideoChannelVM) {

    vm.cameraRepository.streamSource
        .collect(StreamSourceCollector(vm))
}
