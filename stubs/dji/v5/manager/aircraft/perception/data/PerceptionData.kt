// Stand-in for the drone SDK's perception data types (dji.v5.manager.aircraft.perception.data).
package dji.v5.manager.aircraft.perception.data

enum class ObstacleAvoidanceType { BRAKE, BYPASS, CLOSE }

/** Distances in millimetres; [horizontalObstacleDistance] one every [horizontalAngleInterval] degrees. */
data class ObstacleData(
    val horizontalAngleInterval: Int, val horizontalObstacleDistance: List<Int>,
    val upwardObstacleDistance: Int, val downwardObstacleDistance: Int,
)
