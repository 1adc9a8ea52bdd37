/*
 * Immutable exposure-picker state: visibility, setting index, option strings and an integer value,
 * hidden by default.
 */
package com.mibelio.litchipilot.ui.viewmodel

data class ExposurePickerState(
    val showExposurePicker: Boolean = false,
    val exposurePickerSettingIndex: Int = 0,
    val exposurePickerValues: List<String> = emptyList(),
    val exposurePickerValue: Int = 0,
)
