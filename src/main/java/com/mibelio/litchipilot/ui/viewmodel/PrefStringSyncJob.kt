package com.mibelio.litchipilot.ui.viewmodel

/**
 * [Flow.collect] on preference string (e.g. logs directory) with follow-up [SyncScheduler.enqueueLogsSync].
 */
internal class PrefStringSyncJob(
    private val viewModel: SettingsViewModel
) {
    /**
     * Each emitted logs directory reaches PrefStringCollector, which may then enqueue a logs sync.
     */
    suspend fun run() {
        viewModel.preferenceRepository.airdataTokenFlow
            .collect(PrefStringCollector(viewModel))
    }
}
