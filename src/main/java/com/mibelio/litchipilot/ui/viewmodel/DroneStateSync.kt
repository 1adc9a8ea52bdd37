package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.combine

/**
 * Combines the drone velocity with the unit-system preference and forwards every resulting pair
 * to [DroneStateCollector], which updates the speed texts of the view model's state.
 */
internal suspend fun MainViewModel.droneStateSync(
) {
    // combine waits until both flows have emitted once. After that, a unit change reformats the
    // last velocity.
    combine(
        flightControllerRepository.velocity,
        preferenceRepository.unitsFlow
    ) { velocity, units -> Pair(velocity, units) }.collect(DroneStateCollector(this))
}
