/*
 * Logs each follow heading mode change, then copies the new mode into the followHeadingMode field
 * of the model's errorState through an atomic update; other fields keep their values.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.LCFollowHeadingMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class FollowModeCollector(val model: MainViewModel) : FlowCollector<LCFollowHeadingMode> {
    override suspend fun emit(value: LCFollowHeadingMode) {
        Log.d(MainViewModel.TAG, "follow mode pref changed")

        model.errorState.apply {
            update {
                value.let { mode ->
                    it.copy(followHeadingMode = mode)
                }
            }
        }
    }
}
