/*
 * Feeds unitsFlow into a new UnitsCollector, suspending until collection ends.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun syncUnits(model: MainViewModel) {
    model.preferenceRepository.unitsFlow.collect(UnitsCollector(model))
}
