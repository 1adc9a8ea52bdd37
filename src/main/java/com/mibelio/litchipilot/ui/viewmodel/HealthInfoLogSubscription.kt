/*
 * Drains droneRepository.droneHealthInfoFlow into the shared HealthInfoLogCollector until the flow
 * completes or collection is cancelled.
 */
package com.mibelio.litchipilot.ui.viewmodel

/**
 * 订阅健康信息变化并记录日志。
 */
internal class HealthInfoLogSubscription(
    private val viewModel: MainViewModel
) {

    suspend fun run() {
        viewModel.droneRepository.droneHealthInfoFlow.collect(HealthInfoLogCollector)
    }
}
