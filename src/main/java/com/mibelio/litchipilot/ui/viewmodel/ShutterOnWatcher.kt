/*
 * Suspends while collecting the record-button flow into a collector bound to this view model.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MainViewModel.watchRecordButton() {
    rcRepository.recordButton.collect(ShutterOnCollector(this))
}
