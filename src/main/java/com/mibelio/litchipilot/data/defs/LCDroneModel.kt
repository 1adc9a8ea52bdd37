/*
 * Holds one drone model's identity, owning app, speed and gimbal limits, cameras and support flags
 * as a serializable record.
 */
package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding fills absent fields with these values and a
 * no-argument instance is an empty Unknown model.
 */
@Serializable
data class LCDroneModel(
    val id: LCDroneType = LCDroneType.Unknown,
    val name: String = "",
    val app: DroneAppID = DroneAppID.Pilot,
    val maxSpeed: Double = 0.0,
    val maxVelocities: MaxVelocities = MaxVelocities(0.0, 0.0, 0.0),
    val gimbalLimits: GimbalLimits = GimbalLimits(GimbalAxisLimits(0.0, 0.0)),
    val cameras: List<LCCameraType> = emptyList(),
    val multiWaypointEngineSupport: Boolean = false,
    val supportedInLitchi: Boolean = false
)
