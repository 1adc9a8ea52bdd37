/*
 * Carries whether the AR view should be shown and its debug text.
 */
package com.mibelio.litchipilot.ui.viewmodel

data class ARState(
    val shouldShowAR: Boolean = false,
    val arDebugText: String = "debug"
)
