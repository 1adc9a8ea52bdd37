/*
 * Mutable holder for flight progress and device readings; remaining time, progress and target
 * waypoint index start at -1, accuracy and altitude at 0.0.
 */
package com.mibelio.litchipilot.flightcontroller

data class FlightInfoData(
    var flightRemainingTime: Double = -1.0,
    var flightProgressPercent: Double = -1.0,
    var targetWaypointIndex: Int = -1,
    var deviceLocationAccuracy: Double = 0.0,
    var deviceAltitude: Double = 0.0
) {
    /**
     * Replaces the generated toString, so printed text starts with LFCInfoData rather than the
     * class name.
     */
    override fun toString(): String {
        return "LFCInfoData(flightRemainingTime=$flightRemainingTime, flightProgressPercent=$flightProgressPercent, targetWaypointIndex=$targetWaypointIndex, deviceLocationAccuracy=$deviceLocationAccuracy, deviceAltitude=$deviceAltitude)"
    }
}
