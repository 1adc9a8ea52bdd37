/*
 * Feeds followHeadingModeFlow into a new FollowModeCollector, suspending until collection ends.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun syncFollowMode(model: MainViewModel) {
    model.preferenceRepository.followHeadingModeFlow.collect(FollowModeCollector(model))
}
