/*
 * Holds the settings of one waypoint as a mutable data class: location, altitude, speed, path,
 * heading, gimbal pitch, point-of-interest target, photo interval, actions and helix shape. Most
 * setting groups sit beside a Boolean flag whose default is false, and every property has a
 * default, so a bare constructor call gives a usable instance.
 */
package com.mibelio.litchipilot.data.defs

import com.mibelio.litchipilot.flightcontroller.components.LFCGimbalPitchMode
import com.mibelio.litchipilot.flightcontroller.components.LFCHeadingMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPathMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPhotoIntervalMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPointOfInterestMode
import com.mibelio.litchipilot.flightcontroller.components.LFCTransitionDirection
import geometry.WaypointAction
import java.util.UUID

/**
 * Each new instance draws a fresh random UUID as its id, but copy() keeps the id, and equals
 * compares it too. Two waypoints with identical settings but separate ids are unequal.
 */
data class LCWaypoint (
    val id: String = UUID.randomUUID().toString(),
    var location: Location2 = Location2(),
    var altitudeSetting: Double = 0.0,
    var customAltitude: Boolean = false,
    var speed: Double = 0.0,
    var customSpeed: Boolean = false,
    var pathMode: LFCPathMode = LFCPathMode.StraightLines,
    var turnRadius: Double = 0.0,
    var customPathMode: Boolean = false,
    var headingMode: LFCHeadingMode = LFCHeadingMode.Follow,
    var heading: Double = 0.0,
    var transitionDirection: LFCTransitionDirection = LFCTransitionDirection.Shortest,
    var customHeading: Boolean = false,
    var gimbalPitchMode: LFCGimbalPitchMode = LFCGimbalPitchMode.Manual,
    var gimbalPitch: Double = 0.0,
    var customGimbalPitch: Boolean = false,
    var targetPoiIndex: Int = -1,
    var targetPoi: LCPoi? = null,
    var photoIntervalMode: LFCPhotoIntervalMode = LFCPhotoIntervalMode.Time,
    var photoIntervalValue: Double = 0.0,
    var customPhotoInterval: Boolean = false,

    val actions: List<WaypointAction> = emptyList(),

    var poiMode: LFCPointOfInterestMode = LFCPointOfInterestMode.Focus,
    var helixRevolutionCount: Double = 0.5,
    var helixRadiusEnd: Double = 1.0
)

/**
 * This alias adds no new type, so both names are interchangeable.
 */
typealias Waypoint = LCWaypoint
