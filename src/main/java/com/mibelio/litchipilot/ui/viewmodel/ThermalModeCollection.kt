/*
 * Feeds repository thermal display mode updates to a ThermalModeCollector bound to vm, suspending
 * meanwhile.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun thermalModeCollection(vm: MultiVideoChannelVM) {
    vm.cameraRepository.thermalDisplayMode.collect(ThermalModeCollector(vm))
}
