package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.util.MathUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlin.math.roundToInt

/**
 * A [FlowCollector] for drone orientation updates.
 *
 * Each heading sample is normalized to 0–360 degrees, rounded and written with a degree sign into
 * the yaw text of the view model's state.
 */
internal class HeadingCollector(
    private val model: MainViewModel
) : FlowCollector<Double> {

    private fun updateHeading(value: Double) {
        // Rounding happens after normalizing, so -90 shows as "270°" and 359.6 shows as "360°".
        // Only droneYawTxt changes.
        model.missionState.update {
            it.copy(
                droneYawTxt =
                    MathUtils.normalizeDegrees360(value).roundToInt().toString() + "°"
            )
        }
    }

    override suspend fun emit(value: Double) {
        this.updateHeading(value)
    }
}
