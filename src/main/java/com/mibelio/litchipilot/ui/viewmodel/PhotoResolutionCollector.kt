/*
 * A stateless singleton collector that only logs each photo resolution it receives. It holds no
 * view model reference.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.LCCameraPhotoResolution
import kotlinx.coroutines.flow.FlowCollector

internal object PhotoResolutionCollector : FlowCollector<LCCameraPhotoResolution> {

    override suspend fun emit(resolution: LCCameraPhotoResolution) {
        Log.d(MainViewModel.TAG, "photoResolution = $resolution")
    }
}
