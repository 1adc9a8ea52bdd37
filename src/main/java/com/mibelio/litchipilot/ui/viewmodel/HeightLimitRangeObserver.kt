package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun SettingsViewModel.observeHeightLimitRange() {
    // Shares the stateless object instead of creating a collector per call.
    flightControllerRepository.heightLimitRange.collect(HeightLimitRangeCollector)
}
