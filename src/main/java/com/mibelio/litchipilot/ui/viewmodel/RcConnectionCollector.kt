/*
 * Copies each remote controller connection value into the view model's error state, keeping its
 * other fields; unlike the flight controller collector, it starts no follow-up query.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class RcConnectionCollector(private val model: MainViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = onRcConnectionChanged(value)
    private suspend fun onRcConnectionChanged(isConnected: Boolean) {
        Log.d(MainViewModel.TAG, "RC isConnected: $isConnected")
        model.errorState.update { it.copy(isRemoteControllerConnected = isConnected) }
    }
}
