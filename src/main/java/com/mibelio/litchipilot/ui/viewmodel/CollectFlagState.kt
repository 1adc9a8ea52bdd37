package com.mibelio.litchipilot.ui.viewmodel

/**
 * Suspends for as long as shootingInterval keeps emitting, so launch it separately.
 */
internal suspend fun MainViewModel.collectShootingInterval() {
        cameraRepository.shootingInterval.collect(FlagStateCollector(this))
    }
