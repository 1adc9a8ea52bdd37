/*
 * Feeds the controller's side-flight-disabled stream into a SideFlightCollector, suspending while
 * collection runs.
 */
package com.mibelio.litchipilot.ui.viewmodel

/**
 * [Flow.collect] on the side-flight disabled stream.
 */
internal class SideFlightSyncJob(
    private val viewModel: SettingsViewModel
) {
    suspend fun run() {
        viewModel.flightControllerRepository.sideFlightDisabled
            .collect(SideFlightCollector(viewModel))
    }
}
