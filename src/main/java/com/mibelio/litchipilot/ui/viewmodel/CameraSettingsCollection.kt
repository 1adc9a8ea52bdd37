/*
 * Feeds every repository white balance update to a collector bound to vm, suspending while
 * collecting.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun cameraSettingsCollection(vm: MultiVideoChannelVM) {

    vm.cameraRepository.whiteBalance
        .collect(CameraSettingsCollector(vm))
}
