/*
 * Logs each shootingPhotoNotAllowed value and suspends for as long as it emits.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MainViewModel.collectPhotoNotAllowed() {
        cameraRepository.shootingPhotoNotAllowed.collect(PhotoNotAllowedCollector)
    }
