/*
 * Holds camera button display state: zoom, portrait mode support and use, and open pickers.
 */
package com.mibelio.litchipilot.ui.viewmodel

data class CameraButtonsUIState (
    val zoomFactor: Double = 0.0,
    val isInPortraitMode: Boolean = false,
    val supportsPortraitMode: Boolean = false,
    val captureModeUIShown: Boolean = false,
    val exposurePickerIsShown: Boolean = false
)
