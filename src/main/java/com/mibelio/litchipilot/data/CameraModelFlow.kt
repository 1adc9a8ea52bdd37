/*
 * Adapts a flow of camera types into a flow of camera models: each collection of this flow
 * collects the upstream through a fresh CameraTypeCollector bound to the repository.
 */
package com.mibelio.litchipilot.data

import com.mibelio.litchipilot.data.defs.CameraModel
import com.mibelio.litchipilot.data.defs.LCCameraType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CameraModelFlow(val upstream: Flow<LCCameraType>, private val repository: CameraRepository): Flow<CameraModel> {
    override suspend fun collect(collector: FlowCollector<CameraModel>) {
        upstream.collect(CameraTypeCollector(collector, repository))
    }
}
