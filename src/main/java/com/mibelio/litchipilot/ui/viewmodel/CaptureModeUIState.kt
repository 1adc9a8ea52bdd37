/*
 * Immutable capture-mode UI state: integer selections plus lists of sub-modes and parameter
 * strings, defaulting to zero and empty.
 */
package com.mibelio.litchipilot.ui.viewmodel

data class CaptureModeUIState(
    val showUI: Boolean = false,

    val mainMode: Int = 0,
    val subMode: Int = 0,
    val subModes: List<CaptureMode> = emptyList(),

    val subModeParam: Int = 0,
    val subModeParams: List<String> = emptyList()
)
