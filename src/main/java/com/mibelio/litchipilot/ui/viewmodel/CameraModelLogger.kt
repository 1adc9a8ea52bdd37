/*
 * Writes each emitted camera model to the debug log under the view model's tag and does nothing
 * else with it.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.CameraModel
import kotlinx.coroutines.flow.FlowCollector

internal class CameraModelLogger : FlowCollector<CameraModel> {
    override suspend fun emit(value: CameraModel) {
        Log.d(MainViewModel.TAG, "cameraModel just changed to $value")
    }

    companion object {
        /**
         * One shared instance is enough because emit keeps no state.
         */
        val instance = CameraModelLogger()
    }
}
