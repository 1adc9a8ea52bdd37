package app.map.mapbox

import android.content.Context

typealias MapView = com.mapbox.maps.MapView

/**
 * The map view that MapFragment puts beneath its buttons and MapboxMapView drives.
 */
class MapViewContainer(context: Context) : MapView(context)
