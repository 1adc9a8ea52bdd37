/*
 * Combines altitude difference, phone location, app mode and units, pairing mode with units to fit
 * a Triple. StatusCollector receives a value only after 500 ms without change.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce

internal suspend fun MainViewModel.runStatusLoop() {

    val locationUpdateMinInterval = 500L
    combine(
        deviceAltitudeRepository.altitudeDifferenceFlow,
        locationRepository.locationFlow,
        preferenceRepository.appModeFlow,
        preferenceRepository.unitsFlow
    ) { altitude, loc, appMode, units ->
        Triple(altitude, loc, appMode to units)
    }
        .debounce(locationUpdateMinInterval)
        .collect(StatusCollector(this))
}
