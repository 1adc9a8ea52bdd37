// Stand-in for the Mapbox Maps SDK's compass plugin (the map renderer is not served): its settings.
package com.mapbox.maps.plugin.compass

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.MapPlugin

val MapView.compass: MapPlugin get() = plugin("compass")
