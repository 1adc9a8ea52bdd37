/*
 * A camera position: the required center, plus zoom, bearing, pitch and padding on each side, all
 * defaulting to 0.0.
 */
package app.map.mapbox

import com.mibelio.litchipilot.data.defs.Location2

data class LCMapCameraState(
    val center: Location2,
    val paddingTop: Double = 0.0,
    val paddingLeft: Double = 0.0,
    val paddingBottom: Double = 0.0,
    val paddingRight: Double = 0.0,
    val zoom: Double = 0.0,
    val bearing: Double = 0.0,
    val pitch: Double = 0.0,
)
