/*
 * Holds the display state of the video-channel controls: lens button and stream source, thermal
 * display mode, focus mode, and the exposure readouts and lock. Exposure values are kept as
 * display strings that each default to "0", and the primary feed starts out shown as an overlay.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraExposureMode
import com.mibelio.litchipilot.data.defs.LCCameraFocusMode
import com.mibelio.litchipilot.data.defs.LCThermalDisplayMode
import com.mibelio.litchipilot.data.defs.LCVideoStreamSourceType

data class MultiVideoChannelUIState(
    val showLensBtn: Boolean = false,
    val isPrimaryVideoFeedShownAsOverlay: Boolean = true,
    val streamSource: LCVideoStreamSourceType = LCVideoStreamSourceType.DefaultCamera,
    val thermalDisplayMode: LCThermalDisplayMode = LCThermalDisplayMode.Unknown,

    val showFocusModeBtn: Boolean = false,
    val focusMode: LCCameraFocusMode = LCCameraFocusMode.AFC,

    val whiteBalanceStr: String = "0",
    val isoStr: String = "0",
    val shutterSpeedStr: String = "0",
    val apertureStr: String = "0",
    val evStr: String = "0",
    val exposureLocked: Boolean = false,
    val exposureMode: LCCameraExposureMode = LCCameraExposureMode.UNKNOWN,
    val exposureSettingsEnabled: List<Boolean> = listOf(true, true, true, true),

    val camHasFixedAperture: Boolean = true
)
