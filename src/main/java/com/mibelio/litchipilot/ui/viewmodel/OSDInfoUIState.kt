/*
 * Immutable on-screen info state; followInfoStr accepts any CharSequence, so styled text fits,
 * unlike the plain-String wpInfo.
 */
package com.mibelio.litchipilot.ui.viewmodel

data class OSDInfoUIState(
    val showInfo: Boolean = false,
    val remainingTimeVal: Double = 0.0,
    val flightProgressVal: Double = 0.0,
    val wpInfo: String = "",
    val followInfoStr: CharSequence = ""
)
