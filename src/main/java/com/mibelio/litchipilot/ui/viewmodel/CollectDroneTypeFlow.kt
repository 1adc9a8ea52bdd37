package com.mibelio.litchipilot.ui.viewmodel

// Флоу droneInfoFlow - обновляет поле smartRTHCountdown в panelState для Mini3
internal suspend fun MainViewModel.collectSmartRthInfo() {
    // This suspends while droneInfoFlow emits. Non-Mini3 values change nothing.
    flightControllerRepository.smartRthInfo.collect(DroneTypeCollector(this))
}
