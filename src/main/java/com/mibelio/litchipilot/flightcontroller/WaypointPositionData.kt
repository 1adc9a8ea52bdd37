/*
 * Carries a waypoint position, an optional point-of-interest position, an optional curve and a
 * stop flag that defaults to false.
 */
package com.mibelio.litchipilot.flightcontroller

import app.trajectory.ParametricCurve
import geometry.Vector3

data class WaypointPositionData(
    val wpPos: Vector3,
    val poiPosition: Vector3?,
    val curve: ParametricCurve? = null,
    val stopRequired: Boolean = false
) {
    override fun toString(): String {
        return "LFCWaypointPositionData(wpPos=$wpPos, poiPos=$poiPosition, curve=$curve, stopRequired=$stopRequired)"
    }
}
