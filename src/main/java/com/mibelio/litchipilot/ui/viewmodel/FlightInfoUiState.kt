/*
 * Holds the settings and summary figures of one flight for display in a single immutable value.
 * These include names, engine and signal-loss choices with their override flags, distance,
 * duration, dates, path and heading options, speeds and capture interval. Every property is a val,
 * so a change means building a new instance, usually with copy(), and states compare by value.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.flightcontroller.components.LCFlightEngine
import com.mibelio.litchipilot.flightcontroller.components.LCOnboardSignalLossBehavior
import com.mibelio.litchipilot.flightcontroller.components.LFCFinishAction
import com.mibelio.litchipilot.flightcontroller.components.LFCHeadingMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPathMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPhotoIntervalMode

import java.util.Date

/**
 * Every parameter has a default, so FlightInfoUiState() is valid. The two Date defaults are taken
 * when each instance is built, while copy() keeps the existing dates.
 */
data class FlightInfoUiState(
    val unitPref: Int = 0,
    val name: String = "",
    val droneName: String = "",
    val cameraName: String = "",
    val lensName: String = "",
    val flightEngine: LCFlightEngine? = null,
    val onboardSignalLossBehavior: LCOnboardSignalLossBehavior? = null,
    val flightEngineOverriden: Boolean = false,
    val onboardSignalLossBehaviorOverridden: Boolean = false,
    val distance: Double = 0.0,
    val duration: Double = 0.0,
    val createdDate: Date = Date(),
    val updatedDate: Date = Date(),
    val headingMode: LFCHeadingMode = LFCHeadingMode.Follow,
    val finishAction: LFCFinishAction = LFCFinishAction.NoAction,
    val pathMode: LFCPathMode = LFCPathMode.StraightLines,
    val cruisingSpeed: Double = 0.0,
    val maxFlightSpeed: Double = 0.0,
    val captureIntervalVal: Double = 0.0,
    val captureIntervalMode: LFCPhotoIntervalMode = LFCPhotoIntervalMode.Time,
    val redrawFlightOnMap: Boolean = false
) {
    /**
     * Replaces the generated toString, so a property added to the constructor is left out of this
     * text until it is also added here.
     */
    override fun toString(): String {
        // Some labels differ from the property names, e.g. flightEngineOverriden prints as
        // isFlightEngineOverriden, so log searches must use these labels.
        return "FlightInfoUIState(unitPref=$unitPref, name=$name, droneName=$droneName, cameraName=$cameraName, lensName=$lensName, " +
               "flightEngine=$flightEngine, onboardSignalLossBehavior=$onboardSignalLossBehavior, isFlightEngineOverriden=$flightEngineOverriden, isOnboardSignalLossBehaviorOverridden=$onboardSignalLossBehaviorOverridden, " +
               "distance=$distance, duration=$duration, createdDate=$createdDate, updatedDate=$updatedDate, " +
               "headingMode=$headingMode, finishAction=$finishAction, pathMode=$pathMode, " +
               "cruisingSpeed=$cruisingSpeed, maxFlightSpeed=$maxFlightSpeed, " +
               "captureIntervalVal=$captureIntervalVal, captureIntervalMode=$captureIntervalMode, " +
               "redrawFlightOnMap=$redrawFlightOnMap)"
    }
}
