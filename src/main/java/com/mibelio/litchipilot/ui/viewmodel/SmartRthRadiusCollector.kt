/*
 * Logs each smart RTH maximum radius at debug level under MainViewModel.TAG, and as a stateless
 * object one instance serves every collection.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

object SmartRthRadiusCollector : FlowCollector<Double> {
    override suspend fun emit(value: Double) {
        logSmartRthRadius(value)
    }

    private suspend fun logSmartRthRadius(radius: Double) {
        Log.d(MainViewModel.TAG, "smartRTHMaxRadius=$radius")
    }
}
