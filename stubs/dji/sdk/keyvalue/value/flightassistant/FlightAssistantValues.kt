// Stand-in for the drone SDK's flight-assistant value types (dji.sdk.keyvalue.value.flightassistant).
package dji.sdk.keyvalue.value.flightassistant

enum class AuxiliaryLightMode { AUTO, ON, OFF, BEACON, UNKNOWN }

data class OmnidirectionalObstacleAvoidanceStatus(
    val isUpObstacleAvoidanceWorking: Boolean, val isLeftObstacleAvoidanceWorking: Boolean,
    val isRightObstacleAvoidanceWorking: Boolean, val isBackObstacleAvoidanceWorking: Boolean,
    val isFrontObstacleAvoidanceWorking: Boolean, val isDownObstacleAvoidanceWorking: Boolean,
    val isVerticalObstacleAvoidanceWorking: Boolean, val isHorizontalObstacleAvoidanceWorking: Boolean,
    val isUpObstacleAvoidanceEnable: Boolean, val isLeftObstacleAvoidanceEnable: Boolean,
    val isRightObstacleAvoidanceEnable: Boolean, val isBackObstacleAvoidanceEnable: Boolean,
    val isFrontObstacleAvoidanceEnable: Boolean, val isDownObstacleAvoidanceEnable: Boolean,
    val isVerticalObstacleAvoidanceEnable: Boolean, val isHorizontalObstacleAvoidanceEnable: Boolean,
)

/** Distances in millimetres; [dists] one a degree around the aircraft. */
data class PerceptionPushOmnidirectionalRadarStatus(val dists: List<Int>, val upDist: Int, val downDist: Int)
