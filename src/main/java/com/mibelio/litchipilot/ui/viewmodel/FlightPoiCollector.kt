/*
 * Removes Point-of-Interest markers from the 3D objects repository each time a flight is emitted;
 * the flight value itself is never read.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCARPoiType
import com.mibelio.litchipilot.data.defs.LCParseFlight
import kotlinx.coroutines.flow.FlowCollector

internal class FlightPoiCollector(private val vm: MultiVideoChannelVM) : FlowCollector<LCParseFlight> {
    override suspend fun emit(flight: LCParseFlight) {
        vm.objects3DRepository.removePoisOfType(LCARPoiType.PointOfInterest)
    }
}
