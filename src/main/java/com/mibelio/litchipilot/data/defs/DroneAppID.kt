package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.Serializable

/**
 * The app that flies a drone model; code is its id in model data.
 */
@Serializable(with = DroneAppIDSerializer::class)
enum class DroneAppID(val code: Int) {
    Pilot(0),
    DJIDrones(1),
}
