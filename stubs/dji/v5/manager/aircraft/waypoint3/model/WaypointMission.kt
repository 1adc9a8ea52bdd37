// Stand-in for the drone SDK's onboard waypoint-mission description (dji.v5.manager.aircraft.waypoint3.model):
// the waypoints, their actions and the finish action that WaypointMissionManager uploads to the
// simulated aircraft.
package dji.v5.manager.aircraft.waypoint3.model

/** A mission the aircraft flies by itself: its waypoints in order, then its finish action. */
class WaypointMission(val waypoints: List<WaypointMissionPoint>, val finishAction: WaypointMissionFinishAction)

/** A waypoint: where (altitude above the take-off point), the speed of the leg that leaves it, and what to do there. */
class WaypointMissionPoint(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val speed: Double,
    val actions: List<WaypointMissionAction> = emptyList(),
)

/** An action at a waypoint: stay (param in ms), turn the aircraft to a heading or pitch the gimbal (param in degrees). */
class WaypointMissionAction(val type: WaypointMissionActionType, val param: Int)

enum class WaypointMissionActionType { STAY, ROTATE_AIRCRAFT, ROTATE_GIMBAL_PITCH }

enum class WaypointMissionFinishAction { NO_ACTION, GO_HOME, AUTO_LAND, GO_FIRST_WAYPOINT }
