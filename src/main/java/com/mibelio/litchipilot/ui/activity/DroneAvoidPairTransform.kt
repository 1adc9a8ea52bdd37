/*
 * Packs a drone-avoidance UI state and a video fullscreen state into one Pair, the two-argument
 * shape combine accepts as a transform.
 */
package com.mibelio.litchipilot.ui.activity

import com.mibelio.litchipilot.ui.viewmodel.DroneAvoidUIState
import com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelFullscreenState

internal fun droneAvoidPairTransform(
    droneAvoidState: DroneAvoidUIState,
    fullscreenState: MultiVideoChannelFullscreenState,
) = Pair(droneAvoidState, fullscreenState)
