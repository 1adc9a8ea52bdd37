/*
 * Writes each emitted distance-limit triple (limit, unit flag, enabled) into the
 * pref_drone_maxdist integer preference, logging the limit and enabled state first.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.util.MathUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.roundToInt

internal class DistanceLimitCollector(private val model: SettingsViewModel) :
    FlowCollector<Triple<Int, Int, Boolean>> {
    override suspend fun emit(value: Triple<Int, Int, Boolean>) {
        Log.d(SettingsViewModel.TAG, "distanceLimit = ${value.first} (enabled=${value.third})")
        model.preferenceRepository.setIntPref(
            key = "pref_drone_maxdist",
            value = if (!value.third) {
                0
            } else if (value.second == 1) {
                MathUtils.metersToFeet(value.first.toDouble()).roundToInt()
            } else {
                value.first
            }
        )
    }
}
