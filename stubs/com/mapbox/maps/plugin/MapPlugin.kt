// Stand-in for the settings of the Mapbox Maps SDK's view plugins (compass, scale bar, logo,
// attribution; the map renderer is not served): kept as set, nothing is drawn.
package com.mapbox.maps.plugin

class MapPlugin {
    var enabled = true
    var marginTop = 0f
    var marginRight = 0f

    fun updateSettings(block: MapPlugin.() -> Unit) = block()
}
