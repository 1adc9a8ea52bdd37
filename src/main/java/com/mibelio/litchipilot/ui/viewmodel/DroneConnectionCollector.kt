/*
 * Starts camera slot observation on the view model whenever the connection flow reports a
 * connected drone.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class DroneConnectionCollector(
    private val vm: MultiVideoChannelVM
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // False emissions do nothing, and each repeated true calls observeCameraSlots again.
        if (value) {
            vm.observeCameraSlots()
        }
    }
}
