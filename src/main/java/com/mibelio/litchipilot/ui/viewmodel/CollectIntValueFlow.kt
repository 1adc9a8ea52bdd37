package com.mibelio.litchipilot.ui.viewmodel

// Флоу целого значения - обновляет поле smartRTHCountdown в panelState
internal suspend fun MainViewModel.collectSmartRthCountdown() {
    flightControllerRepository.smartRthCountdown.collect(IntValueCollector(this))
}
