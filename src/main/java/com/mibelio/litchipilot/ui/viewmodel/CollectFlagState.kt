package com.mibelio.litchipilot.ui.viewmodel

/**
 * Suspends for as long as flagState keeps emitting, so launch it separately.
 */
internal suspend fun MainViewModel.collectFlagState() {
        cameraRepository.shootingInterval.collect(FlagStateCollector(this))
    }
