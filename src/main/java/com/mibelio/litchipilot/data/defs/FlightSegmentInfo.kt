/*
 * Holds the computed distance, timing and geometry of one flight segment: its start, middle and
 * end points, the lengths of its turn, straight and curve parts, and the points along each part.
 */
package com.mibelio.litchipilot.data.defs

/**
 * Every field except id defaults to zero, false, a Location2 of three zeros or an empty list.
 */
data class FlightSegmentInfo(
    val id: String,

    val distance: Double = 0.0,
    val duration: Double = 0.0,
    val durationFromRest: Double = 0.0,

    val startLoc: Location2 = Location2(0.0, 0.0, 0.0),
    val endLoc: Location2 = Location2(0.0, 0.0, 0.0),
    val midLoc: Location2 = Location2(0.0, 0.0, 0.0),
    val startCurvedTurnLength: Double = 0.0,
    val straightLineLength: Double = 0.0,
    val curveLength: Double = 0.0,

    /**
     * A stop is required in this segment
     */
    val stopRequired: Boolean = false,

    val startsWithCurvedTurn: Boolean = false,

    val endsWithCurvedTurn: Boolean = false,

    val isHelix: Boolean = false,

    val isSmoothCurve: Boolean = false,

    val prevCurvedTurnLocs: List<Location2> = emptyList(),
    val curveLocs: List<Location2> = emptyList(),
    val straightLineLocs: List<Location2> = emptyList()
)
