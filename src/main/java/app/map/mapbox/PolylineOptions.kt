/*
 * Line style settings over the points in order: yellow, fully opaque, width 5 and z-index 0 by
 * default.
 */
package app.map.mapbox

import android.graphics.Color
import com.mibelio.litchipilot.data.defs.Location2

data class PolylineOptions(
    val points: List<Location2>,
    val zIndex: Int = 0,
    val color: Int = Color.YELLOW,
    val opacity: Double = 1.0,
    val width: Double = 5.0,
)
