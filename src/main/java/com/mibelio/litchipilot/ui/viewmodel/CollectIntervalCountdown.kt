/*
 * Feeds every intervalCountdown emission into the view model's mode state.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MainViewModel.collectIntervalCountdown() {
        cameraRepository.intervalCountdown.collect(CountdownCollector(this))
    }
