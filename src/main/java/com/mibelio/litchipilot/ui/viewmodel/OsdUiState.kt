/*
 * Immutable on-screen display state: preformatted text readouts and integer battery, satellite and
 * link-bar counts.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.R

/**
 * flightModeColor holds a color resource ID, not a resolved color, so it must be resolved before
 * drawing.
 */
data class OSDUIState(
    val altitudeTxt: String = "",
    val distanceTxt: String = "",
    val speedTxt: String = "",
    val vspeedTxt: String = "",
    val droneYawTxt: String = "",
    val gimbalPitchTxt: String = "",
    val vpseedDir: Int = 0,
    val batteryPct: Int = 0,
    val satelliteCount: Int = 0,
    val airlinkBarCount: Int = 0,
    val flightModeTxt: String = "",
    val flightModeColor: Int = R.color.main_bg,
)
