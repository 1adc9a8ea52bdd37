package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MainViewModel.collectRecording() {
        // Each emission overwrites isRecording; suspends until recordingFlow stops emitting.
        cameraRepository.recordingFlow.collect(RecordingCollector(this))
    }
