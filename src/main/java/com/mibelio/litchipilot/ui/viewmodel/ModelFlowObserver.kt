/*
 * Suspends while collecting the flight controller's smartRthMaxRadius into
 * SmartRthRadiusCollector.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun observeSmartRthMaxRadius(model: MainViewModel) {
    val r = model.flightControllerRepository
    r.smartRthMaxRadius.collect(SmartRthRadiusCollector)
}
