/*
 * Mirrors each gimbal vertical-shot flag into the view model's zoom state as its portrait-mode
 * field, keeping the other zoom fields; it only logs and copies.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class GimbalVerticalShotCollector(private val model: MainViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = updateGimbalVerticalShot(value)

    private suspend fun updateGimbalVerticalShot(isInPortraitMode: Boolean) {
        Log.d(MainViewModel.TAG, "gimbalVerticalShotEnabled: $isInPortraitMode")
        model.zoomState.update {
            it.copy(isInPortraitMode = isInPortraitMode)
        }
    }
}
