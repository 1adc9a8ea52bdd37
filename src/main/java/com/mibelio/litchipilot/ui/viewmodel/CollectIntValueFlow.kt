package com.mibelio.litchipilot.ui.viewmodel

// Флоу целого значения - обновляет поле smartRTHCountdown в panelState
internal suspend fun MainViewModel.collectIntValueFlow() {
    // Battery percent values are written to smartRTHCountdown.
    flightControllerRepository.batteryPercentFlow.collect(IntValueCollector(this))
}
