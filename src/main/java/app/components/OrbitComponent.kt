package app.components

import com.mibelio.litchipilot.flightcontroller.components.LFCComponentType
import geometry.Vector3

/**
 * Center, radius and point count are fixed; speed, progress and heading may change.
 */
class OrbitComponent(
    val centerPos: Vector3,
    val radius: Double,
    var speed: Double,
    val pointCount: Int,
    var progress: Int,
    var heading: Double
) : FlightComponent(LFCComponentType.Orbit)
