/*
 * Logs each list of available camera modes it receives and refreshes capture state. The list is
 * not otherwise used.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.LCCameraMode
import kotlinx.coroutines.flow.FlowCollector

internal class CameraModeRangeCollector(
    private val model: MainViewModel
) : FlowCollector<List<LCCameraMode>> {

    override suspend fun emit(range: List<LCCameraMode>) {
        Log.d(MainViewModel.TAG, "Mode range = $range")
        model.refreshCaptureState()
    }
}
