/*
 * Copies each recording flag into modeState.isRecording through an atomic update of a copy,
 * leaving the rest of the state as it was.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class RecordingCollector(
        private val viewModel: MainViewModel
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            updateRecording(value)
        }

        private suspend fun updateRecording(recording: Boolean) {
            viewModel.modeState.update { s -> s.copy(isRecording = recording) }
        }
    }
