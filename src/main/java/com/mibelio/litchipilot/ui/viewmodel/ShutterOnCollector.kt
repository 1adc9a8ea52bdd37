/*
 * Calls triggerShutter with 1 on each true record-button emission, without logging, and ignores
 * false ones.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class ShutterOnCollector(
    private val model: MainViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            model.triggerShutter(1)
        }
    }
}
