/*
 * Immutable obstacle-avoidance readings: a horizontal angle interval, horizontal distances (empty
 * by default), and single upward and downward distances.
 */
package com.mibelio.litchipilot.data.defs

data class LCObstacleData(
    // obstacle avoidance parameters
    val horizontalAngleInterval: Int = 0,
    val horizontalDistances: List<Int> = emptyList(),
    val upwardDistance: Int = 0,
    val downwardDistance: Int = 0
)

typealias ObstacleData2 = LCObstacleData
