package com.mibelio.litchipilot.ui.viewmodel

// Флоу для флага - обновляет isMissionLoaded
internal suspend fun MainViewModel.collectFlagFlow() {
    // This suspends while flagFlow emits, and each value starts a delayed job.
    flightControllerRepository.flagFlow.collect(ApplyFlagCollector(this))
}
