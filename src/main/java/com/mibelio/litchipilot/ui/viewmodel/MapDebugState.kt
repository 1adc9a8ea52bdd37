/*
 * Immutable holder of an optional veloVector and lfcTargetLocation, both null by default, where
 * directionVector and targetLocation just return them.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.Location2
import geometry.Vector3

data class MapDebugState(
    val veloVector: Vector3? = null,
    val lfcTargetLocation: Location2? = null
) {
    fun directionVector() = veloVector
    fun targetLocation() = lfcTargetLocation
}
