// Stand-in for the drone SDK's waypoint-mission state (dji.v5.manager.aircraft.waypoint3.model).
package dji.v5.manager.aircraft.waypoint3.model

enum class WaypointMissionExecuteState { READY, EXECUTING, RETURN_TO_START_POINT }
