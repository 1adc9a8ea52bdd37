package com.mibelio.litchipilot.ui.viewmodel

/** Collect RC Type Flow. */
internal suspend fun MainViewModel.collectRcType() {
    // The collector is a stateless object, so one instance is shared across calls.
    rcRepository.remoteControllerType.collect(RcTypeCollector)
}
