/*
 * A camera target given as a south-west/north-east box, with a bearing that defaults to 0.
 */
package app.map.mapbox

import com.mibelio.litchipilot.data.defs.Location2

data class LCMapCameraBounds(
    val southWest: Location2,
    val northEast: Location2,
    val bearing: Double = 0.0,
)
