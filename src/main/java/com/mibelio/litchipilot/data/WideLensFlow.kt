/*
 * Exposes the wide lens of each camera model from the upstream flow, wrapping every collection in
 * a WideLensCollector.
 */
package com.mibelio.litchipilot.data

import com.mibelio.litchipilot.data.defs.CameraModel
import com.mibelio.litchipilot.data.defs.LensModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WideLensFlow(private val upstream: Flow<CameraModel>): Flow<LensModel> {
    override suspend fun collect(collector: FlowCollector<LensModel>) {
        upstream.collect(WideLensCollector(collector))
    }
}
