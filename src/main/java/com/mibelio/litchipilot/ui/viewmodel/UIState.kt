/*
 * Holds one immutable snapshot of the UI state: app and mission mode, follow-heading mode,
 * controller links, flight phase, any pending error or warning, and mission progress.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.MissionMode
import com.mibelio.litchipilot.data.defs.LCAppMode
import com.mibelio.litchipilot.data.defs.LCFollowHeadingMode
import com.mibelio.litchipilot.data.defs.StatusWarning

/**
 * Defaults give the starting state: waypoint mode, a ready-to-fly mission, north heading, nothing
 * connected, loaded or flying, no error or warning, and progress 0.0. All fields are vals, so
 * changes come from copy().
 */
data class UIState(
    val appMode: LCAppMode = LCAppMode.Waypoint,
    val missionMode: MissionMode = MissionMode.ReadyToFly,
    val followHeadingMode: LCFollowHeadingMode = LCFollowHeadingMode.North,
    val isMissionLoaded: Boolean = false,
    val isFlightControllerConnected: Boolean = false,
    val isRemoteControllerConnected: Boolean = false,
    val isMissionPaused: Boolean = false,
    val temporaryError: TemporaryError? = null,
    val statusWarning: StatusWarning? = null,
    val isFlying: Boolean = false,
    val isGoingHome: Boolean = false,
    val isLanding: Boolean = false,
    val homePointIsSet: Boolean = false,
    val progressPercent: Double = 0.0
)
