/*
 * Describes one point drawn on the map: its id, type, position and index, with selection and
 * highlight flags defaulting to false and a rotation and distance defaulting to 0.0. The
 * Value-suffixed getters return those fields unchanged.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.Location2

// --- UI Models ---
data class UIMapPoint(
    val id: String,
    val type: UIMapPointType,
    val selected: Boolean = false,
    val index: Int = 0,
    val highlightOverlay: Boolean = false,
    val pos: Location2,
    val rotation: Double = 0.0,
    val distance: Double = 0.0
) {
    val distanceValue: Double get() = distance
    val isHighlightOverlayValue: Boolean get() = highlightOverlay
    val idValue: String get() = id
    val indexValue: Int get() = index
    val posValue: Location2 get() = pos
    val rotationValue: Double get() = rotation
    val isSelectedValue: Boolean get() = selected
    val typeValue: UIMapPointType get() = type

}
