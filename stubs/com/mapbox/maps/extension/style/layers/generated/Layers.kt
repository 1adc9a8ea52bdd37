// Stand-in for the Mapbox Maps SDK's generated layer types (the map renderer is not served): a
// raster layer of map tiles, a symbol layer that draws an icon at each point of its source, and a
// line layer; each keeps the properties the app sets.
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.layers.Layer

class RasterLayer(layerId: String, override val sourceId: String) : Layer(layerId, sourceId) {
    var minZoom = 0.0
        private set
    var maxZoom = 22.0
        private set

    fun minZoom(value: Double) = apply { minZoom = value }
    fun maxZoom(value: Double) = apply { maxZoom = value }
}

class SymbolLayer(layerId: String, override val sourceId: String) : Layer(layerId, sourceId) {
    var iconImage: String? = null
        private set
    var iconRotate = 0.0
        private set

    fun iconImage(value: String) = apply { iconImage = value }
    fun iconRotate(value: Double) = apply { iconRotate = value }
}

class LineLayer(layerId: String, override val sourceId: String) : Layer(layerId, sourceId) {
    var lineColor = 0
        private set
    var lineWidth = 1.0
        private set
    var lineOpacity = 1.0
        private set

    fun lineColor(value: Int) = apply { lineColor = value }
    fun lineWidth(value: Double) = apply { lineWidth = value }
    fun lineOpacity(value: Double) = apply { lineOpacity = value }
}

fun rasterLayer(layerId: String, sourceId: String, block: RasterLayer.() -> Unit) = RasterLayer(layerId, sourceId).apply(block)

fun symbolLayer(layerId: String, sourceId: String, block: SymbolLayer.() -> Unit) = SymbolLayer(layerId, sourceId).apply(block)

fun lineLayer(layerId: String, sourceId: String, block: LineLayer.() -> Unit) = LineLayer(layerId, sourceId).apply(block)
