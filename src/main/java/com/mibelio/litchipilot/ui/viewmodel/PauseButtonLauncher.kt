/*
 * Feeds every pause button value to a PauseButtonCollector bound to this model.
 */
package com.mibelio.litchipilot.ui.viewmodel

/** Collect PauseButton Flow. */
internal suspend fun MainViewModel.collectPauseButton() {
    rcRepository.pauseButton.collect(PauseButtonCollector(this))
}
