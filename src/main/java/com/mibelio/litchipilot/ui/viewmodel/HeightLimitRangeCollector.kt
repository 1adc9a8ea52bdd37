/*
 * Only logs each height limit range, without changing state, so one stateless object serves every
 * collection.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.IntMinMax
import kotlinx.coroutines.flow.FlowCollector

internal object HeightLimitRangeCollector : FlowCollector<IntMinMax> {
    override suspend fun emit(value: IntMinMax) {
        Log.d(SettingsViewModel.TAG, "heightLimitRange = $value")
    }
}
