package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraType
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds no state, so one instance can serve every collection.
 */
object CameraTypeCollector: FlowCollector<LCCameraType> {
    override suspend fun emit(value: LCCameraType) {
        // Camera type updates are consumed without any effect.
    }
}
