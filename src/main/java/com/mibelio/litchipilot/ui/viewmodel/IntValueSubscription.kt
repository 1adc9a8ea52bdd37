/*
 * Collects flightControllerRepository.intValueFlow() into IntValueCollector, which ignores every
 * value it receives.
 */
package com.mibelio.litchipilot.ui.viewmodel

/**
 * 订阅整型值更新。
 */
internal class IntValueSubscription(
    private val viewModel: MainViewModel
) {

    suspend fun run() {
        viewModel.flightControllerRepository.intValueFlow().collect(IntValueCollector)
    }
}
