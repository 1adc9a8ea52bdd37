/*
 * Converts between latitude/longitude and a flat local frame in meters centered on an origin,
 * using a spherical earth and a fixed east-west scale. Callers compute cosLatitude once for the
 * origin and pass that same value to both localToGeo and geoToLocal, so that the two conversions
 * undo each other. In the local frame, x points north, y points east and z carries altitude
 * unchanged.
 */
package com.mibelio.litchipilot.util

import com.mibelio.litchipilot.data.defs.Location2
import geometry.Vector3
import kotlin.math.cos

object CoordinateConverter {
    const val EARTH_RADIUS = 6371010.0 // in meters

    fun cosLatitude(origin: Location2): Double {
        // A floor of 0.01 limits the east-west scale factor to at most 100.
        return cos(Math.toRadians(origin.latitude)).coerceAtLeast(0.01) // prevent approaching zero at poles
    }

    /**
     * The offsets are treated as arc lengths, so 111.19 m of x adds about 0.001 degrees of
     * latitude. The y offset is divided by cosLat to widen it back into longitude.
     */
    fun localToGeo(v: Vector3, localOrigin: Location2, cosLat: Double): Location2 {
        return Location2(
            Math.toDegrees(v.x / EARTH_RADIUS + Math.toRadians(localOrigin.latitude)),
            Math.toDegrees((v.y / EARTH_RADIUS) / cosLat + Math.toRadians(localOrigin.longitude)),
            v.z,
        )
    }

    fun geoToLocal(location: Location2, localOrigin: Location2, cosLat: Double): Vector3 {
        return Vector3(
            (Math.toRadians(location.latitude) - Math.toRadians(localOrigin.latitude)) * EARTH_RADIUS,
            (Math.toRadians(location.longitude) - Math.toRadians(localOrigin.longitude)) * EARTH_RADIUS * cosLat,
            location.altitude)
    }
}
