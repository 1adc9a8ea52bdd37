package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.delay

/**
 * Starts or resumes the flight through the current flight controller.
 *
 * [resume] lets a paused flight go on ([start] is not read: a flight starts from the start dialog's
 * answer). When resuming from the remote controller, the call waits 1.5 seconds first.
 */
internal suspend fun MainViewModel.startOrResumeFlight(
    start: Boolean,
    resumeFromRC: Boolean,
    resume: Boolean
) {
    // 1. Delay when resuming from the RC
    if (resumeFromRC) {
        // If the coroutine is cancelled during this wait, the flight is never resumed.
        delay(1500)
    }

    // 2. Resume through the current flight controller
    val controller = flightControllerProvider.controllerFlow.value
    // The controller is read after the delay, so a controller swapped in meanwhile is the one
    // resumed.
    if (resume && controller.isPaused) {
        controller.resume()
    }
}
