/*
 * Logs each remote controller type it receives and does nothing else. Being an object with no
 * model reference, one shared instance serves every collection.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.LCRemoteControllerType
import kotlinx.coroutines.flow.FlowCollector

internal object RcTypeCollector : FlowCollector<LCRemoteControllerType> {
    override suspend fun emit(value: LCRemoteControllerType) = onRcTypeChanged(value)

    private suspend fun onRcTypeChanged(type: LCRemoteControllerType) {
        Log.d(MainViewModel.TAG, "rcType = $type")
    }
}
