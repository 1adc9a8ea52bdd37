/*
 * A stateless singleton that takes each exposure mode list from ExposureModeListObserver and
 * returns without changing any view model state, so one instance serves every caller.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraExposureMode
import kotlinx.coroutines.flow.FlowCollector

/**
 * Kollektor für ExposureMode-Liste-Updates.
 */
object ExposureModeListCollector : FlowCollector<List<LCCameraExposureMode>> {
    override suspend fun emit(value: List<LCCameraExposureMode>) {
        onExposureModesChanged(value)
    }

    private suspend fun onExposureModesChanged(list: List<LCCameraExposureMode>) {
        // Werte werden nicht weiter verarbeitet
    }
}
