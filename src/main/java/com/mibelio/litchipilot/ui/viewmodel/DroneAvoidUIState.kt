/*
 * Obstacle-distance texts start null, and the collision warning interval starts at zero.
 */
package com.mibelio.litchipilot.ui.viewmodel

data class DroneAvoidUIState(
    val nearestObstacleDistanceTxt: String? = null, // 最近的障碍物距离
    val downwardDistanceTxt: String? = null, // 飞机下方的障碍物距离
    val collisionWarningSleepTime: Long = 0 // 碰撞告警间隔
)
