/*
 * Logs each shooting-photo flag from the camera, then stores it in modeState.isShootingPhoto.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ShootingPhotoCollector(
        private val viewModel: MainViewModel
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            updateShootingPhoto(value)
        }

        private suspend fun updateShootingPhoto(shooting: Boolean) {
            // The log call sits outside the update lambda, so each value is logged once even if
            // update retries the copy.
            Log.d(MainViewModel.TAG, "mainCameraIsShootingPhoto: $shooting")
            viewModel.modeState.update { s -> s.copy(isShootingPhoto = shooting) }
        }
    }
