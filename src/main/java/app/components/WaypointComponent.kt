/*
 * Builds one waypoint with its action list and estimated action time. The action list starts as a
 * copy of the configured actions, may get a heading turn at its front, and only then is timed.
 */
package app.components

import app.trajectory.ParametricCurve
import com.mibelio.litchipilot.data.defs.Waypoint
import com.mibelio.litchipilot.flightcontroller.components.LFCComponentType
import com.mibelio.litchipilot.flightcontroller.components.LFCWaypointActionType
import com.mibelio.litchipilot.flightcontroller.controllers.LFCWaypointController
import geometry.Vector3
import geometry.WaypointAction

class WaypointComponent(
    val pos: Vector3,
    val poi: Vector3? = null,
    val config: Waypoint? = null,
    val actionIndex: Int = -1,
    val rotateAircraft: Boolean = false,
    val isCurved: Boolean = false,
    val isSpeedLimited: Boolean = true,
    val extraData: ParametricCurve? = null
) : FlightComponent(LFCComponentType.Waypoint) {
    /**
     * toMutableList makes a new list, so the insert below leaves config.actions unchanged; with no
     * config or actions the list starts empty.
     */
    val actions = config?.actions?.toMutableList() ?: mutableListOf()
    val estimatedTime: Double

    init {
        // Turn to the configured heading before any other action
        if (rotateAircraft) {
            // The heading is truncated to Int, so 90.7 becomes 90; without config or heading the
            // turn targets 0.
            actions.add(
                0,
                WaypointAction(
                    actionType = LFCWaypointActionType.RotateAircraft,
                    actionParam = config?.heading?.toInt() ?: 0
                )
            )
        }
        // Runs after the insert, so the duration includes the rotate action; a waypoint that is
        // not speed limited reports 0.0.
        estimatedTime = if (isSpeedLimited) {
            LFCWaypointController.getActionsDuration(actions)
        } else {
            0.0
        }
    }
}
