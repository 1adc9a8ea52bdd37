/*
 * Feeds droneRepository.droneVehicleStatusFlow into a new ConfigCollector; run suspends until that
 * flow completes or the coroutine is cancelled.
 */
package com.mibelio.litchipilot.ui.viewmodel

/**
 * 订阅状态警告变化。
 * 从 DroneRepository.droneVehicleStatusFlow 持续收到警告（Flow）。
 */
internal class ConfigSubscription(
    private val viewModel: MainViewModel
) {

    suspend fun run() {
        viewModel.droneRepository.droneVehicleStatusFlow.collect(ConfigCollector(viewModel))
    }
}
