/*
 * Feeds satellite count emissions to an OtherIntFlowCollector that is given no view model.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MainViewModel.collectSatelliteCount() {
    flightControllerRepository.satelliteCount.collect(OtherIntFlowCollector())
}
