/*
 * Feeds missionMode into a new MissionModeCollector, suspending until collection ends.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun syncMissionMode(model: MainViewModel) {
    model.flightsRepository.missionMode.collect(MissionModeCollector(model))
}
