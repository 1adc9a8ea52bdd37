package com.mibelio.litchipilot.ui.viewmodel

/** Collect GoHome Button Flow. */
internal suspend fun MainViewModel.collectGoHomeButton() {
    // Suspends for as long as the go-home button flow stays active.
    rcRepository.goHomeButton.collect(GoHomeButtonCollector(this))
}
