/*
 * Packs the zoom spec, focal length and stream source into the triple type that
 * OpticalZoomCollector consumes, in the same order it unpacks them.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCVideoStreamSourceType
import com.mibelio.litchipilot.data.defs.OpticalZoomSpec

internal fun zoomTriple(
    spec: OpticalZoomSpec,
    focalLength: Int,
    sourceType: LCVideoStreamSourceType,
): Triple<OpticalZoomSpec, Int, LCVideoStreamSourceType> = Triple(spec, focalLength, sourceType)
