package com.mibelio.litchipilot.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Plays the collision beep every collisionWarningInterval ms until the given scope is cancelled.
 */
suspend fun MainActivity.collisionWarningLoop(scope: CoroutineScope) {
    while (scope.isActive) {
        soundManager.playCollisionBeep()
        delay(collisionWarningInterval)
    }
}
