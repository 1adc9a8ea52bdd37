/*
 * Serializable wrapper holding the gimbal limits, currently only for pitch.
 */
package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.Serializable

@Serializable
data class GimbalLimits(
    val pitch: GimbalAxisLimits
)
