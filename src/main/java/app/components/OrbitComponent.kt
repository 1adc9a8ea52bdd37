package app.components

import com.mibelio.litchipilot.flightcontroller.components.LFCComponentType
import geometry.Vector3

/**
 * Center, angular speed and yaw mode are fixed; radius, gimbal aim flag and gimbal target altitude may change.
 */
class OrbitComponent(
    val centerPos: Vector3,
    val angularSpeed: Double,
    var radius: Double,
    val yawMode: Int,
    var gimbalAimFlag: Int,
    var gimbalTargetAltitude: Double
) : FlightComponent(LFCComponentType.Orbit)
