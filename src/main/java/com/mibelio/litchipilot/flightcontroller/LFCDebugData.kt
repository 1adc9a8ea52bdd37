/*
 * Immutable bundle of debug values: an optional sent-velocity vector and three locations
 * defaulting to Location2().
 */
package com.mibelio.litchipilot.flightcontroller

import com.mibelio.litchipilot.data.defs.Location2
import geometry.Vector3

data class LFCDebugData(
  val velocitiesSent: Vector3? = null,
  val targetLoc: Location2 = Location2(),
  val followDeviceLoc: Location2 = Location2(),
  val followTargetLoc: Location2 = Location2(),
)
