/*
 * Copies SmartRthInfo.smartRTHCountdown into panelState only while the drone repository reports
 * the product type as Mini3, and collectSmartRthInfo feeds it.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCDroneType
import com.mibelio.litchipilot.data.defs.SmartRthInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Коллектор droneInfoFlow (SmartRthInfo): обновляет countdown для Mini3.
 */
class DroneTypeCollector(
    private val viewModel: MainViewModel
) : FlowCollector<SmartRthInfo> {
    override suspend fun emit(value: SmartRthInfo) {
        updateFromDroneInfo(value)
    }

    private suspend fun updateFromDroneInfo(droneInfo: SmartRthInfo) {
        // The product type is read on each emission, so info that arrives before the type becomes
        // Mini3 is dropped and not replayed.
        if (viewModel.droneRepository.droneProductTypeFlow.value == LCDroneType.Mini3) {
            viewModel.panelState.update { it.copy(smartRTHCountdown = droneInfo.smartRTHCountdown) }
        }
    }
}
