/*
 * On each true shutter-button emission, logs it and then calls triggerShutter with 0; false
 * emissions do nothing.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

internal class ShutterOffCollector(
    private val model: MainViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            Log.d(MainViewModel.TAG, "shutterBtn: $value")
            model.triggerShutter(0)
        }
    }
}
