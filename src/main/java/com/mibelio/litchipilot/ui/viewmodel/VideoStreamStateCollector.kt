/*
 * Sets the overlay state's shouldShowAR flag from each combined snapshot of location, flight
 * state, stream source and AR preference, keeping the other overlay fields.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.data.defs.LCVideoStreamSourceType
import com.mibelio.litchipilot.util.MathUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class VideoStreamStateCollector(private val vm: MultiVideoChannelVM) :
    FlowCollector<Pair<Triple<Location2, Boolean, LCVideoStreamSourceType>, Boolean>> {
    override suspend fun emit(pair: Pair<Triple<Location2, Boolean, LCVideoStreamSourceType>, Boolean>) {
        val hasValidLocation = MathUtils.isValidLocation(pair.first.first)
        val flying = pair.first.second
        // Zoom also counts as wide here; every other source type hides the overlay.
        val isWide = pair.first.third == LCVideoStreamSourceType.Wide ||
                     pair.first.third == LCVideoStreamSourceType.DefaultCamera ||
                     pair.first.third == LCVideoStreamSourceType.RGB ||
                     pair.first.third == LCVideoStreamSourceType.Zoom
        val arEnabled = pair.second
        // update reapplies the copy if the state changes concurrently; for example, a wide stream
        // with a valid location and AR on, but not flying, still gives false.
        vm.overlayStateFlow.update {
            it.copy(shouldShowAR = isWide && hasValidLocation && flying && arEnabled)
        }
    }
}
