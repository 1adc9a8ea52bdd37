/*
 * Pairs a Location2 on a flight path with a waypoint flag.
 */
package com.mibelio.litchipilot.data.defs

data class FlightPathLocation(
    val loc: Location2 = Location2(0.0, 0.0, 0.0),
    val isWaypoint: Boolean = false
)
