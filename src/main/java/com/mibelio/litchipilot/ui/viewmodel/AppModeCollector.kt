/*
 * Copies each emitted app mode into the appMode field of the model's errorState after logging.
 * update retries the copy until no concurrent writer has changed that state in between.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.LCAppMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class AppModeCollector(val model: MainViewModel) : FlowCollector<LCAppMode> {
    override suspend fun emit(value: LCAppMode) {
        Log.d(MainViewModel.TAG, "app mode pref changed")

        model.errorState.apply {
            update {
                value.let { appMode ->
                    it.copy(appMode = appMode)
                }
            }
        }
    }
}
