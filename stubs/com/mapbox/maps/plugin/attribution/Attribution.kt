// Stand-in for the Mapbox Maps SDK's attribution plugin (the map renderer is not served): its settings.
package com.mapbox.maps.plugin.attribution

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.MapPlugin

val MapView.attribution: MapPlugin get() = plugin("attribution")
