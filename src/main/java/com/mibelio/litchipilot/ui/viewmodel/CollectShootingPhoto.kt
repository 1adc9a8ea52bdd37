package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MainViewModel.collectShootingPhoto() {
        // Suspends while shootingPhoto emits; every value is logged and stored.
        cameraRepository.shootingPhoto.collect(ShootingPhotoCollector(this))
    }
