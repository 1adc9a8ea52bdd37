/*
 * Picks the lens model to display for a camera, given which video stream source is active. The
 * stream source is first mapped to a lens type, and the camera's lenses are then searched for that
 * type.
 */
package com.mibelio.litchipilot.data

import com.mibelio.litchipilot.data.defs.CameraModel
import com.mibelio.litchipilot.data.defs.LCCameraLensType
import com.mibelio.litchipilot.data.defs.LCVideoStreamSourceType
import com.mibelio.litchipilot.data.defs.LensModel

class CurrentlyShownCameraLensModel {

    suspend operator fun invoke(cameraModel: CameraModel, videoStreamSource: LCVideoStreamSourceType): LensModel {

        // IR maps to Thermal and Zoom to Zoom, while DefaultCamera, Wide, RGB and any other source
        // map to Wide, so a camera without the mapped lens ends in the fallback chain below.
        val neededLensType = when (videoStreamSource) {
            LCVideoStreamSourceType.DefaultCamera -> LCCameraLensType.Wide
            LCVideoStreamSourceType.Wide -> LCCameraLensType.Wide
            LCVideoStreamSourceType.Zoom -> LCCameraLensType.Zoom
            LCVideoStreamSourceType.RGB -> LCCameraLensType.Wide
            LCVideoStreamSourceType.IR -> LCCameraLensType.Thermal
            else -> LCCameraLensType.Wide
        }

        // Fall back to the first lens, then to an empty lens model
        return cameraModel.lenses.firstOrNull { it.type == neededLensType }
            ?: cameraModel.lenses.firstOrNull()
            ?: LensModel()
    }
}
