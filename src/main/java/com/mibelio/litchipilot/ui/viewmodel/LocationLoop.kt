/*
 * Pairs the dynamic home flag with the phone location and passes a pair to LocationCollector only
 * after 2 s without a newer one.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce

internal suspend fun MainViewModel.runLocationLoop() {
    val locationUpdateMinInterval = 2000L
    preferenceRepository.dynamicHomepointFlow
        .combine(locationRepository.locationFlow) { b, l ->
            b to l
        }
        .debounce(locationUpdateMinInterval)
        .collect(LocationCollector(this))
}
