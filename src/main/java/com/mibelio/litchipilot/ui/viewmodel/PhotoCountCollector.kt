/*
 * Mirrors each photo count from the camera into modeState.photoCount and keeps every other field
 * of the state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class PhotoCountCollector(
        private val viewModel: MainViewModel
    ) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            updatePhotoCount(value)
        }

        private suspend fun updatePhotoCount(count: Int) {
            // The count is stored without clamping, unlike the countdown, so a negative count
            // passes through.
            viewModel.modeState.update { s -> s.copy(photoCount = count) }
        }
    }
