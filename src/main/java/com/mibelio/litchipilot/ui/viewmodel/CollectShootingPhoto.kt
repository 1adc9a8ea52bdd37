package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MainViewModel.collectShootingPhoto() {
        // Suspends while shootingPhotoFlow emits; every value is logged and stored.
        cameraRepository.shootingPhotoFlow.collect(ShootingPhotoCollector(this))
    }
