/*
 * Suspends while collecting the shutter-button flow into a collector bound to this view model.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MainViewModel.watchShutterButton() {
    rcRepository.shutterButton.collect(ShutterOffCollector(this))
}
