package com.mibelio.litchipilot.ui.viewmodel

/** Collect Remote Controller Connection Flow. */
internal suspend fun MainViewModel.collectRcConnection() {
    // Suspends until the connection flow completes or collection is cancelled.
    rcRepository.isConnected.collect(RcConnectionCollector(this))
}
