/*
 * Immutable map state: display points, line locations, numPois and numWaypoints counts, and an
 * integer unit preference.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.Location2

data class PointsUIState(
    val unitPref: Int = 0,
    val points: List<UIMapPoint> = emptyList(),
    val linePts: List<Location2> = emptyList(),
    val numPois: Int = 0,
    val numWaypoints: Int = 0,
)
