/*
 * Merges four flows into the triple that ObstacleDistanceCollector expects and collects it for as
 * long as the coroutine runs.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.map

import kotlinx.coroutines.flow.combine

/**
 * 订阅障碍距离更新。
 * 组合多个 Flow 流（障碍数据、飞行器状态、首选项）
 */
internal class ObstacleDistanceSubscription(
    private val viewModel: MainViewModel
) {

    suspend fun run() {
        // combine emits only after every source has emitted once, then again with the latest
        // values whenever any source changes. Perception info is reduced to its horizontal
        // avoidance flag, and units and avoidance mode become the third element.
        combine(
            viewModel.flightControllerRepository.obstacleRaw,
            viewModel.flightControllerRepository.perceptionInfoRaw.map { it.isHorizontalObstacleAvoidanceWorking },
            viewModel.preferenceRepository.unitsFlow,
            viewModel.preferenceRepository.obstacleAvoidanceModeFlow
        ) { data, flag, unitPair, unitPair2 ->
            Triple(data, flag, Pair(unitPair, unitPair2))
        }.collect(ObstacleDistanceCollector(viewModel))
    }
}
