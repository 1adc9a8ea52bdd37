/*
 * Logs each vision positioning flag at debug level under the view model's tag.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

class VisionLogCollector : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        logVisionState(value)
    }

    private suspend fun logVisionState(enabled: Boolean) {
        Log.d(MainViewModel.TAG, "isVisionPositioningEnabled = $enabled")
    }

    /**
     * Holds no state, so a single instance can be reused across collections.
     */
    companion object {
        val sharedInstance = VisionLogCollector()
    }
}
