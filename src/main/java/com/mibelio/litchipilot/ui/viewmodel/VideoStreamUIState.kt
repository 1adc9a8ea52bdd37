/*
 * Immutable stream size and mode flags, defaulting to zero and false.
 */
package com.mibelio.litchipilot.ui.viewmodel

data class VideoStreamUIState (
    val width: Int = 0,
    val height: Int = 0,
    val isPhoto_IR_SBSmode: Boolean = false,
    val isPortraitMode: Boolean = false
)
