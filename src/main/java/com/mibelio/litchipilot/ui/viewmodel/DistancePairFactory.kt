/*
 * Computes the distance in meters between two locations for the mission state, paired with the
 * unit setting for later formatting.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.util.MathUtils

class DistancePairFactory {

    fun createDistancePair(
        target: Location2,
        home: Location2,
        unit: Int
    ): Pair<Double, Int> {

        // If either location fails the validity check, the distance falls back to 0.0, while the
        // unit is still passed through.
        if (MathUtils.isValidLocation(target) &&
            MathUtils.isValidLocation(home)
        ) {
            return Pair(
                MathUtils.distanceMeters(
                    target.latitude,
                    target.longitude,
                    home.latitude,
                    home.longitude
                ).toDouble(),
                unit
            )
        }

        return Pair(0.0, unit)
    }
}
