/*
 * Turns a zoom spec, the current focal length and the stream source into a zoom factor kept in the
 * view model's zoom state. Each emitted triple is unpacked, the factor is computed and logged,
 * then written through update so the other zoom fields stay unchanged.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.LCVideoStreamSourceType
import com.mibelio.litchipilot.data.defs.OpticalZoomSpec
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlin.math.max

internal class OpticalZoomCollector(
    private val model: MainViewModel,
) : FlowCollector<Triple<OpticalZoomSpec, Int, LCVideoStreamSourceType>> {
    override suspend fun emit(value: Triple<OpticalZoomSpec, Int, LCVideoStreamSourceType>) {
        val spec = value.first
        val focalLength = value.second
        // Zoom factor relative to the shortest focal length; 0 when the source has no optical zoom
        val zoomFactor = if ((value.third == LCVideoStreamSourceType.DefaultCamera ||
                value.third == LCVideoStreamSourceType.Zoom) &&
            spec.minFocalLength > 0 && spec.maxFocalLength > spec.minFocalLength
        ) {
            // Example: a minimum of 24 and a focal length of 48 give 2.0, while a focal length
            // below the minimum is clamped up to 1.0.
            max(1.0, focalLength * 1.0 / spec.minFocalLength)
        } else {
            0.0
        }
        Log.d(MainViewModel.TAG, "opticalZoomFL: $focalLength spec: $spec zoomFactor: $zoomFactor")
        model.zoomState.update { it.copy(zoomFactor = zoomFactor) }
    }
}
