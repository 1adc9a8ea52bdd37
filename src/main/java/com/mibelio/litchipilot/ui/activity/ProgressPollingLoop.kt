package com.mibelio.litchipilot.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Plays the sound every pollIntervalMs until the given scope is cancelled.
 */
suspend fun MainActivity.pollProgressLoop(scope: CoroutineScope) {
    while (scope.isActive) {
        soundManager.playCollisionBeep()
        delay(timestamp)
    }
}
