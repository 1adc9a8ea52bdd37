/*
 * Supplies the transform for PoiRoutine's five-flow combine, producing the shape that
 * PoiStateCollector reads.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.Attitude2
import com.mibelio.litchipilot.data.defs.Location2

/**
 * Packs the combined Home marker inputs into nested pairs.
 */
internal class PoiInputCombiner {
    suspend fun combine(
        aircraftLocation: Location2,
        homeLocation: Location2,
        homeAltitude: Double,
        gimbalAttitude: Attitude2,
        camOvershootUpdated: Boolean
    ): Pair<Triple<Location2, Location2, Double>, Pair<Attitude2, Boolean>> {
        // Positions are fixed: the collector reads first.first as the aircraft location and
        // second.second as the overshoot flag, so reordering breaks it.
        return Pair(Triple(aircraftLocation, homeLocation, homeAltitude), Pair(gimbalAttitude, camOvershootUpdated))
    }
}
