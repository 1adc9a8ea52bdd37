/*
 * Feeds appModeFlow into a new AppModeCollector, suspending until collection ends.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun syncAppMode(model: MainViewModel) {
    model.preferenceRepository.appModeFlow.collect(AppModeCollector(model))
}
