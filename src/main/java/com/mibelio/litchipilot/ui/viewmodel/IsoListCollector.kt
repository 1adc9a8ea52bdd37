/*
 * A stateless singleton that accepts each non-null ISO list from IsoListObserver and returns
 * without touching any view model state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraISO
import kotlinx.coroutines.flow.FlowCollector

/**
 * Kollektor für ISO-Liste-Updates.
 */
object IsoListCollector : FlowCollector<List<LCCameraISO>> {
    override suspend fun emit(value: List<LCCameraISO>) {
        onIsoListChanged(value)
    }

    private suspend fun onIsoListChanged(list: List<LCCameraISO>) {
        // Werte werden nicht weiter verarbeitet
    }
}
