package com.mibelio.litchipilot.ui.viewmodel

/**
 * Suspends while collecting, so it needs its own coroutine.
 */
internal suspend fun MainViewModel.watchShutterOn() {
    rcRepository.recordButton.collect(ShutterOnCollector(this))
}
