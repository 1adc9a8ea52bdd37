/*
 * Pairs a waypoint action type with one integer parameter, defaulting to Stay and zero.
 */
package geometry

import com.mibelio.litchipilot.flightcontroller.components.LFCWaypointActionType

@Suppress("unused")
data class WaypointAction(var actionType: LFCWaypointActionType = LFCWaypointActionType.Stay,
                     var actionParam: Int = 0)
