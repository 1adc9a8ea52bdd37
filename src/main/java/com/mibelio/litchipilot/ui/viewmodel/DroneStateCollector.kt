package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.util.MathUtils
import com.mibelio.litchipilot.util.UnitFormatter
import geometry.Vector3
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlin.math.abs

/**
 * A [FlowCollector] for drone speed updates.
 *
 * Each emitted pair holds the drone velocity and the unit system used for formatting. The
 * horizontal and vertical speed texts and the vertical direction are written into the view
 * model's state.
 */
internal class DroneStateCollector(
    private val model: MainViewModel
) : FlowCollector<Pair<Vector3, Int>> {

    private fun updateState(value: Pair<Vector3, Int>) {
        val (velocity, units) = value
        // Horizontal speed is the length of the x/y components. For example, x = 3 and y = 4 gives
        // 5.
        val horizontalSpeed = MathUtils.hypot(velocity.x, velocity.y)

        val horizontal = UnitFormatter.formatSpeed(units, horizontalSpeed)
        // Only the magnitude is formatted here, so the sign of z is carried separately in
        // vpseedDir.
        val vertical = UnitFormatter.formatSpeed(units, abs(velocity.z))
        // 0 = level, 1 = negative z, -1 = positive z
        val verticalSign =
            if (velocity.z == 0.0) 0 else if (velocity.z < 0.0) 1 else -1

        // update retries the copy if another collector changed the state meanwhile, so their
        // fields survive.
        model.missionState.update {
            it.copy(
                speedTxt = horizontal,
                vspeedTxt = vertical,
                vpseedDir = verticalSign
            )
        }
    }

    override suspend fun emit(value: Pair<Vector3, Int>) {
        this.updateState(value)
    }
}
