/*
 * Turns a combined obstacle snapshot into the nearest-obstacle label and the collision-warning
 * sleep time in the view model's timer state. The triple carries the raw obstacle data, whether
 * horizontal avoidance is working, and a pair of the units preference and the avoidance mode. When
 * the flag is false, both outputs are cleared.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.ObstacleData2
import com.mibelio.litchipilot.data.defs.LCObstacleAvoidanceType
import com.mibelio.litchipilot.util.UnitFormatter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlin.math.floor

/**
 * FlowCollector for combined obstacle data updates.
 * 响应障碍数据变化、飞行器状态和首选项变化，更新障碍物距离显示和碰撞预警。
 */
internal class ObstacleDistanceCollector(
    private val viewModel: MainViewModel
) : FlowCollector<Triple<ObstacleData2, Boolean, Pair<Int, Int>>> {

    override suspend fun emit(value: Triple<ObstacleData2, Boolean, Pair<Int, Int>>) {
        onObstacleDistanceUpdated(value)
    }

    private suspend fun onObstacleDistanceUpdated(
        data: Triple<ObstacleData2, Boolean, Pair<Int, Int>>
    ) {
        val flag = data.second
        val distances = data.first.horizontalDistances
        // Only Brake or Bypass mode can produce a nonzero sleep time. Any other mode gives 0 even
        // for near obstacles.
        val isBrakeOrBypass = data.third.second == LCObstacleAvoidanceType.Brake.value()
            || data.third.second == LCObstacleAvoidanceType.Bypass.value()
        // Zero readings are ignored; no reading means 60 m
        val minDistance = distances.filter { it != 0 }.minOrNull()
        // Readings are divided by 1000, so a smallest nonzero reading of 2500 becomes 2.5. An
        // empty or all-zero list gives 60.0, which the < 60.0 check treats as having no obstacle.
        val distance = minDistance?.toDouble()?.div(1000.0) ?: 60.0

        // Both fields change in one update, so they always come from the same snapshot. Under 6 m
        // the sleep time is floor(distance)/2 seconds, with a minimum of 0.3 s. For example, 3.7 m
        // gives 1500 ms, 5.9 m gives 2500 ms, and 0.4 m floors to 0, which is raised to 300 ms.
        viewModel.timerState.update { state ->
            state.copy(
                nearestObstacleDistanceTxt =
                    if (distance < 60.0 && flag) {
                        // data.third.first is the units preference passed through from the
                        // subscription.
                        UnitFormatter.formatDistance(data.third.first, distance)
                    } else {
                        null
                    },
                collisionWarningSleepTime =
                    if (distance < 6.0 && flag && isBrakeOrBypass) {
                        ((floor(distance) / 2.0)
                            .coerceAtLeast(0.3) * 1000.0).toLong()
                    } else {
                        0L
                    }
            )
        }
    }
}
