/*
 * Writes each target location from a flow to the drone position. When a local origin is set, it
 * also converts that position into local coordinates, using the origin and its scale, and stores
 * them as the local target.
 */
package com.mibelio.litchipilot.flightcontroller

import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.util.CoordinateConverter
import kotlinx.coroutines.flow.FlowCollector

internal class TargetUpdateCollector(
    private val controller: LitchiFlightController
) : FlowCollector<Location2> {
    override suspend fun emit(value: Location2) {
        // The timestamp returned here is reused as the state time below.
        val now = controller.refreshStateTime()

        // The state time is only updated when the position actually changed.
        if (controller.droneState.position.latitude2 != value.latitude2 ||
            controller.droneState.position.longitude2 != value.longitude2 ||
            controller.droneState.position.altitude2 != value.altitude2
        ) {
            controller.droneState.setStateTime(now)
        }

        // This must follow the comparison above, which reads the previous position.
        controller.droneState.setPosition(value.copy())

        // With no origin set, the local target is left as it was.
        if (controller.isLocalOriginSet()) {
            controller.droneState.setLocalTarget(
                CoordinateConverter.geoToLocal(
                    controller.droneState.position,
                    controller.origin,
                    controller.originScale
                )
            )
        }
    }
}
