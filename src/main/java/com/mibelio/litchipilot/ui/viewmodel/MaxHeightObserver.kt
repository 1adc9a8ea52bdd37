/*
 * Writes the flight controller's height limit into the stored max-altitude preference, converted
 * to the user's chosen unit. Each change of the limit or the unit produces one write.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.util.MathUtils
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.combine

/**
 * 观察并响应高度限制的变化。
 *
 * 当高度限制或用户的首选测量单位发生变化时，
 * 它负责更新首选项中的最大高度值。
 *
 * @property model 主SettingsViewModel的实例。
 */
internal class MaxHeightObserver(
    private val model: SettingsViewModel
) {
    /**
     * 观察高度限制及单位的变化并更新首选项。
     */
    suspend operator fun invoke() {
        model.flightControllerRepository
            .heightLimit
            .combine(model.preferenceRepository.unitsFlow) { a, b ->
                a to b
            }
            .collect {
                Log.d(SettingsViewModel.TAG, "heightLimit = ${it.first}")
                // Unit value 1 selects feet: a limit of 120 is passed as 120.0 to metersToFeet,
                // and the result is rounded to the nearest Int. Any other unit value stores the
                // limit unchanged.
                model.preferenceRepository
                    .setIntPref(
                        "pref_drone_maxalt",
                        if (it.second == 1)
                            MathUtils.metersToFeet(it.first.toDouble()).roundToInt()
                        else
                            it.first
                    )
            }
    }
}
