package app.map.mapbox

import com.mibelio.litchipilot.data.defs.Location2

/**
 * A marker to add: where, its icon, its layer order (a LayerIndex ordinal), whether a tap reaches
 * the click listener, whether a long press starts a drag, and the icon's initial rotation.
 */
data class MarkerOptions(
    val position: Location2,
    val bitmapDescriptor: BitmapDescriptor,
    val order: Int = 0,
    val allowClicks: Boolean = true,
    val draggable: Boolean = false,
    val rotation: Double = 0.0,
)
