/*
 * Feeds the drone repository's droneProductStateFlow into a DroneModelCollector while collection
 * runs.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun collectDroneModel(viewModel: MainViewModel) {
    viewModel.droneRepository.droneProductStateFlow.collect(DroneModelCollector(viewModel))
}
