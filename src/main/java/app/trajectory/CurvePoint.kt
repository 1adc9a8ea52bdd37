package app.trajectory

import geometry.Vector3

/**
 * Curvature stays 0.0 for points built by lookups rather than by sample().
 */
data class CurvePoint(
    var pos: Vector3 = Vector3(),
    var t: Double = 0.0,

    var lengthFromStart: Double = -1.0,   // -1.0 until a length is calculated
    var curvature: Double = 0.0
)
