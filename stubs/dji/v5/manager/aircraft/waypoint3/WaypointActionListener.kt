// Stand-in for the drone SDK's waypoint-action listener (dji.v5.manager.aircraft.waypoint3): the
// onboard missions of WaypointMissionManager tell it when each waypoint action starts and ends.
package dji.v5.manager.aircraft.waypoint3

import dji.v5.common.error.IDJIError

interface WaypointActionListener {
    fun onExecutionStart(actionId: Int)
    fun onExecutionFinish(actionId: Int, error: IDJIError?)
    fun onExecutionStart(actionGroup: Int, actionId: Int)
    fun onExecutionFinish(actionGroup: Int, actionId: Int, error: IDJIError?)
}
