/*
 * Passes device locations to the controller. It drops null emissions and any location that
 * MathUtils.isValidLocation rejects, so onLocationUpdate only receives non-null, accepted fixes.
 */
package com.mibelio.litchipilot.flightcontroller

import android.location.Location
import com.mibelio.litchipilot.util.MathUtils
import kotlinx.coroutines.flow.FlowCollector

class LocationSink(
    private val controller: LitchiFlightController,
) : FlowCollector<Location?> {
    override suspend fun emit(value: Location?) {
        applyLocation(value)
    }

    private fun applyLocation(location: Location?) {
        // Null emissions are skipped without notifying the controller.
        if (location != null) {
            if (MathUtils.isValidLocation(location)) {
                controller.onLocationUpdate(location)
            }
        }
    }
}
