/*
 * Keeps the polyline's vertices as a list of Location2 and mirrors them into a GeoJSON LineString
 * source. A random UUID gives each instance its own source and layer ids. The constructor
 * registers the source through getStyle. addMarkers rewrites the source geometry from the stored
 * points. remove deletes the layer and the source by those same ids.
 */
package app.map.mapbox

import com.mapbox.geojson.LineString
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource
import com.mibelio.litchipilot.data.defs.Location2
import java.util.UUID

/**
 * A line on the Mapbox map: a GeoJSON line source drawn by a line layer in the options' colour,
 * width and opacity. addMarkers replaces its points.
 */
class MapPolyline(private val mapboxMap: MapboxMap, options: PolylineOptions) : MarkerGroup {
    /**
     * A fresh random id per instance keeps the source and layer ids of several polylines from
     * clashing on one style.
     */
    private val id = UUID.randomUUID().toString()
    /**
     * The points are kept here so getSize can report the vertex count without reading it back from
     * the source.
     */
    private var points = options.points

    val source = geoJsonSource("line-source-$id") { geometry(LineString.fromLngLats(points.map { it.toPoint() })) }
    val layer = lineLayer("line-layer-$id", source.sourceId) {
        lineColor(options.color)
        lineWidth(options.width)
        lineOpacity(options.opacity)
    }
    val index = options.zIndex

    init {
        mapboxMap.getStyle { it.addSource(source) }
    }

    override fun addMarkers(locations: List<Location2>) {
        // toList copies the caller's list, so later changes to that list don't alter points or the
        // drawn line.
        points = locations.toList()
        source.geometry(LineString.fromLngLats(points.map { it.toPoint() }))
    }

    override fun getSize() = points.size

    override fun remove() {
        mapboxMap.getStyle { style ->
            style.removeStyleLayer(layer.layerId)
            style.removeStyleSource(source.sourceId)
        }
    }
}
