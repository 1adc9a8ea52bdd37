/*
 * For each camera model received, emits its first Wide lens, else its first lens, else a default
 * LensModel, so downstream always gets a value.
 */
package com.mibelio.litchipilot.data

import com.mibelio.litchipilot.data.defs.CameraModel
import com.mibelio.litchipilot.data.defs.LCCameraLensType
import com.mibelio.litchipilot.data.defs.LensModel
import kotlinx.coroutines.flow.FlowCollector

class WideLensCollector(private val collector: FlowCollector<LensModel>): FlowCollector<CameraModel> {
    override suspend fun emit(value: CameraModel) {
        var wideLensModel = value.lenses.firstOrNull { it.type == LCCameraLensType.Wide }
        if (wideLensModel == null) wideLensModel = value.lenses.firstOrNull()

        collector.emit(wideLensModel ?: LensModel())
    }
}
