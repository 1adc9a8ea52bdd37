package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.flightcontroller.LitchiFlightController
import kotlinx.coroutines.delay

/**
 * Starts or resumes the flight through the current flight controller.
 *
 * When resuming from the remote controller, the call waits 1.5 seconds first.
 */
internal suspend fun MainViewModel.startOrResumeFlight(
    resumeFromRC: Boolean
) {
    // 1. Delay when resuming from the RC
    if (resumeFromRC) {
        // If the coroutine is cancelled during this wait, resumeFlight is never called.
        delay(1500)
    }

    // 2. Resume through the current flight controller
    val controller = flightControllerProvider
        .controllerFlow()
        .value as LitchiFlightController
    // The controller is read after the delay, so a controller swapped in meanwhile is the one
    // resumed. Any other type throws on the cast.
    controller.resumeFlight()
}
