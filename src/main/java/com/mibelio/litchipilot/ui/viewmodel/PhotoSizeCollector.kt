/*
 * Logs each photo size it receives and asks the view model to recompute camera mode state. The
 * size is not stored here.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.LCCameraPhotoSize
import kotlinx.coroutines.flow.FlowCollector

internal class PhotoSizeCollector(
    private val model: MainViewModel
) : FlowCollector<LCCameraPhotoSize> {

    override suspend fun emit(size: LCCameraPhotoSize) {
        Log.d(MainViewModel.TAG, "photoCSize = $size")
        model.refreshCameraModeState()
    }
}
