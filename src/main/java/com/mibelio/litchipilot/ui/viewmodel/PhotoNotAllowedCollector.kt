/*
 * A stateless singleton that only logs each photo-not-allowed flag under the view model's tag and
 * leaves the mode state untouched.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

internal object PhotoNotAllowedCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            logPhotoNotAllowed(value)
        }

        private fun logPhotoNotAllowed(notAllowed: Boolean) {
            Log.d(MainViewModel.TAG, "mainCameraIsShootingPhotoNotAllowed: $notAllowed")
        }
    }
