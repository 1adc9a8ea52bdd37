/*
 * Combines camera zoom spec, focal length and stream source through zoomTriple, feeding each
 * combination to OpticalZoomCollector.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.combine

internal suspend fun MainViewModel.collectOpticalZoom() {
    combine(
        cameraRepository.opticalZoomSpec,
        cameraRepository.opticalZoomFocalLength,
        cameraRepository.streamSource,
        ::zoomTriple,
    ).collect(OpticalZoomCollector(this))
}
