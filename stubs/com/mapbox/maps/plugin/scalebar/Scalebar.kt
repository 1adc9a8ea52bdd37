// Stand-in for the Mapbox Maps SDK's scalebar plugin (the map renderer is not served): its settings.
package com.mapbox.maps.plugin.scalebar

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.MapPlugin

val MapView.scalebar: MapPlugin get() = plugin("scalebar")
