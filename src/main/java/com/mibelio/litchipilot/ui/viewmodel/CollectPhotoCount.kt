/*
 * Copies each photoCountFlow value into mode state, suspending while the flow emits.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MainViewModel.collectPhotoCount() {
        cameraRepository.photoCountFlow.collect(PhotoCountCollector(this))
    }
