/*
 * Receives every exposure-compensation list, null included, as a stateless singleton, so one
 * shared instance can serve any number of collections.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraExposureCompensation
import kotlinx.coroutines.flow.FlowCollector

internal object ExposureCompensationListCollector : FlowCollector<List<LCCameraExposureCompensation>?> {
    override suspend fun emit(value: List<LCCameraExposureCompensation>?) {
        // Emitted lists are ignored.
    }
}
