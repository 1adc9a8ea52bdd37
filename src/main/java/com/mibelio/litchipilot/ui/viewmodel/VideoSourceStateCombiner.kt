/*
 * Supplies the transform for VideoStreamRoutine's four-flow combine; once all four sources have
 * emitted, each new value reruns it with the latest of the others.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.data.defs.LCVideoStreamSourceType

/**
 * Packs the combined AR overlay inputs into nested pairs.
 */
internal class VideoSourceStateCombiner {
    suspend fun combine(
        location: Location2,
        flying: Boolean,
        type: LCVideoStreamSourceType,
        arEnabled: Boolean
    ): Pair<Triple<Location2, Boolean, LCVideoStreamSourceType>, Boolean> {
        // The nesting order matches what VideoStreamStateCollector destructures.
        return Pair(Triple(location, flying, type), arEnabled)
    }
}
