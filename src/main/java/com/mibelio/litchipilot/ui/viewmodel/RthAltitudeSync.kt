/*
 * Copies the flight controller's RTH height into the pref_drone_rthalt preference. It runs again
 * whenever either the height or the unit flag changes, but only once both have emitted at least
 * once.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.util.MathUtils
import kotlinx.coroutines.flow.combine
import kotlin.math.roundToInt

internal suspend fun SettingsViewModel.observeRthAltitude() {
    combine(
        flightControllerRepository.rthHeight,
        preferenceRepository.unitsFlow
    ) { rthHeight, altFlag ->
        rthHeight to altFlag
    }.collect { (rthHeight, altFlag) ->
        Log.d(SettingsViewModel.TAG, "rthHeight = $rthHeight")
        preferenceRepository.setIntPref(
            key = "pref_drone_rthalt",
            value = if (altFlag == 1) {
                MathUtils.metersToFeet(rthHeight.toDouble()).roundToInt()
            } else {
                rthHeight
            }
        )
    }
}
