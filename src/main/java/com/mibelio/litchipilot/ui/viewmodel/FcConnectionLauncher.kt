package com.mibelio.litchipilot.ui.viewmodel

/** Collect Flight Controller Connection Flow. */
internal suspend fun MainViewModel.collectFcConnection() {
    // Suspends until the connection flow completes or collection is cancelled.
    flightControllerRepository.isConnected.collect(FcConnectionCollector(this))
}
