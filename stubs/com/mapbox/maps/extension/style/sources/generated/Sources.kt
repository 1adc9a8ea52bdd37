// Stand-in for the Mapbox Maps SDK's generated source types (the map renderer is not served): a
// raster tile source (its tile addresses are kept, nothing is fetched) and a GeoJSON source that
// holds one geometry.
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.geojson.Geometry
import com.mapbox.maps.extension.style.sources.Source

class RasterSource(id: String) : Source(id) {
    var tiles: List<String> = emptyList()
        private set
    var tileSize = 512
        private set

    fun tiles(value: List<String>) = apply { tiles = value }
    fun tileSize(value: Int) = apply { tileSize = value }
}

class GeoJsonSource(id: String) : Source(id) {
    var geometry: Geometry? = null
        private set

    fun geometry(value: Geometry) = apply { geometry = value }
}

fun rasterSource(id: String, block: RasterSource.() -> Unit) = RasterSource(id).apply(block)

fun geoJsonSource(id: String, block: GeoJsonSource.() -> Unit) = GeoJsonSource(id).apply(block)
