/*
 * Serializable pair of lower and upper bounds for one gimbal axis.
 */
package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.Serializable

@Serializable
data class GimbalAxisLimits(
    val min: Double,
    val max: Double
)
