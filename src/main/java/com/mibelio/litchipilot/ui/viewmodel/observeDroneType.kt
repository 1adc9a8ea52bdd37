/*
 * Collects droneRepository's drone type flow into a DroneTypeCollector bound to this model.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun observeDroneType(model: MainViewModel) {
    val r = model.droneRepository
    r.droneTypeFlow().collect(DroneTypeCollector(model))
}
