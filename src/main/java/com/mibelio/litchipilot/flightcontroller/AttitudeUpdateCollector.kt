/*
 * Copies each attitude vector from a flow into the drone state's attitude one axis at a time,
 * after refreshing the controller's state time.
 */
package com.mibelio.litchipilot.flightcontroller

import geometry.Vector3
import kotlinx.coroutines.flow.FlowCollector

internal class AttitudeUpdateCollector(
    private val controller: LitchiFlightController
) : FlowCollector<Vector3> {
    override suspend fun emit(value: Vector3) {
        controller.refreshStateTime()

        controller.droneState.attitude.setX(value.xComponent)
        controller.droneState.attitude.setY(value.yComponent)
        // The Z component is stored inverted.
        controller.droneState.attitude.setZ(-value.zComponent)
    }
}
