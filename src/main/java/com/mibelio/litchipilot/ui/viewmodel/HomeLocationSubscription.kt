/*
 * Collects flightControllerRepository.homeLocationIsSet into a new HomeLocationCollector bound to
 * the same view model, suspending until the flow ends or is cancelled.
 */
package com.mibelio.litchipilot.ui.viewmodel

/**
 * 订阅归航点状态变化。
 * 从 FlightControllerRepository.homeLocationIsSet 持续收到归航点状态变化时触发
 */
internal class HomeLocationSubscription(
    private val viewModel: MainViewModel
) {

    suspend fun run() {
        viewModel.flightControllerRepository.homeLocationIsSet.collect(HomeLocationCollector(viewModel))
    }
}
