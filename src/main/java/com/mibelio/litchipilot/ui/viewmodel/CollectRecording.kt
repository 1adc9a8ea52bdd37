package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MainViewModel.collectRecording() {
        // Each emission overwrites isRecording; suspends until recording stops emitting.
        cameraRepository.recording.collect(RecordingCollector(this))
    }
