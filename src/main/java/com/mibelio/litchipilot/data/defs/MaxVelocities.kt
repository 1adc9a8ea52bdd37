/*
 * Holds three velocity limits, serialized as an object with these fields.
 */
package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.Serializable

@Serializable
data class MaxVelocities(
    val pitchRoll: Double,
    val throttleUp: Double,
    val throttleDown: Double,
)
