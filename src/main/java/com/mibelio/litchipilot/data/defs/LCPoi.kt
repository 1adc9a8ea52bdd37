package com.mibelio.litchipilot.data.defs

import java.util.UUID

/**
 * A point of interest of a mission.
 */
data class LCPoi(
    val id: String = UUID.randomUUID().toString(),
    var location: LCLocation2 = LCLocation2(),
    var altitudeSetting: Double = 0.0,
)
