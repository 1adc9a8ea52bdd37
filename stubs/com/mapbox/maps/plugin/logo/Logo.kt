// Stand-in for the Mapbox Maps SDK's logo plugin (the map renderer is not served): its settings.
package com.mapbox.maps.plugin.logo

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.MapPlugin

val MapView.logo: MapPlugin get() = plugin("logo")
