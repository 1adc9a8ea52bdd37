/*
 * Pairs two integer ids for a capture mode; both default to zero.
 */
package com.mibelio.litchipilot.ui.viewmodel

data class CaptureMode(
    val nameId: Int = 0,
    val iconId: Int = 0
)
