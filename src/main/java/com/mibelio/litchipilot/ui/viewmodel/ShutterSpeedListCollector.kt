/*
 * A stateless singleton that accepts each non-null shutter speed list from
 * ShutterSpeedListObserver and returns without changing any view model state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraShutterSpeed
import kotlinx.coroutines.flow.FlowCollector

/**
 * Kollektor für ShutterSpeed-Liste-Updates.
 */
object ShutterSpeedListCollector : FlowCollector<List<LCCameraShutterSpeed>> {
    override suspend fun emit(value: List<LCCameraShutterSpeed>) {
        onShutterSpeedsChanged(value)
    }

    private suspend fun onShutterSpeedsChanged(list: List<LCCameraShutterSpeed>) {
        // Werte werden nicht weiter verarbeitet
    }
}
