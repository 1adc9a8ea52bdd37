/*
 * Holds an immutable snapshot of the editable settings for one map point: position flags,
 * altitude, speed, point of interest, heading, gimbal pitch, photo interval and attached actions.
 * Every field has a default, so SelectedPointState() builds a complete instance, and changes are
 * made through the generated copy.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.flightcontroller.components.LFCGimbalPitchMode
import com.mibelio.litchipilot.flightcontroller.components.LFCHeadingMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPhotoIntervalMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPointOfInterestMode
import com.mibelio.litchipilot.flightcontroller.components.LFCTransitionDirection
import geometry.WaypointAction

/**
 * The defaults describe no point: point is null and both indices are 0, while helixRevolutionCount
 * starts at 0.5 rather than 0. The generated equals compares every field, including the actions
 * list by its contents.
 */
data class SelectedPointState(
    val unitPref: Int = 0,
    val pointRawIndex: Int = 0,
    val point: UIMapPoint? = null,
    val isFirst: Boolean = false,
    val isLast: Boolean = false,
    val altitudeVal: Double = 0.0,
    val isAGL: Boolean = false,
    val speedVal: Double = 0.0,
    val poiIndex: Int = 0,
    val poiMode: LFCPointOfInterestMode = LFCPointOfInterestMode.Focus,
    val helixRevolutionCount: Double = 0.5,
    val headingMode: LFCHeadingMode = LFCHeadingMode.Follow,
    val headingAngle: Double = 0.0,
    val transitionDirection: LFCTransitionDirection = LFCTransitionDirection.Shortest,
    val gimbalPitchMode: LFCGimbalPitchMode = LFCGimbalPitchMode.Manual,
    val gimbalPitchAngle: Double = 0.0,
    val captureIntervalVal: Double = 0.0,
    val captureIntervalMode: LFCPhotoIntervalMode = LFCPhotoIntervalMode.Time,
    val actions: List<WaypointAction> = emptyList(),
)
