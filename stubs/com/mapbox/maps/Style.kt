// Stand-in for the Mapbox Maps SDK's Style (the map renderer is not served): the loaded style's
// address with the sources, layers (bottom first) and images the app adds. Layers added as
// persistent are carried, with their sources and images, into the next style that loads.
package com.mapbox.maps

import android.graphics.Bitmap
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.sources.Source

class Style internal constructor(val styleURI: String) {
    internal val sources = LinkedHashMap<String, Source>()
    internal val layers = mutableListOf<Layer>()
    internal val persistentLayerIds = mutableSetOf<String>()
    internal val images = HashMap<String, Bitmap>()
    internal var loaded = false

    fun isStyleLoaded() = loaded

    fun addImage(imageId: String, bitmap: Bitmap) {
        images[imageId] = bitmap
    }

    fun removeStyleImage(imageId: String) {
        images.remove(imageId)
    }

    fun removeStyleLayer(layerId: String) {
        layers.removeAll { it.layerId == layerId }
        persistentLayerIds.remove(layerId)
    }

    fun removeStyleSource(sourceId: String) {
        sources.remove(sourceId)
    }

    fun getLayer(layerId: String): Layer? = layers.firstOrNull { it.layerId == layerId }

    fun getSource(sourceId: String): Source? = sources[sourceId]

    internal fun insertLayer(layer: Layer, below: String?, persistent: Boolean) {
        val at = layers.indexOfFirst { it.layerId == below }
        if (at >= 0) layers.add(at, layer) else layers.add(layer)
        if (persistent) persistentLayerIds.add(layer.layerId)
    }

    /** The persistent layers of this style, with their sources and icons, move into [next]. */
    internal fun carryPersistentInto(next: Style) {
        layers.filter { it.layerId in persistentLayerIds }.forEach { layer ->
            layer.sourceId?.let { id -> sources[id]?.let { next.sources[id] = it } }
            (layer as? SymbolLayer)?.iconImage?.let { id -> images[id]?.let { next.images[id] = it } }
            next.insertLayer(layer, null, true)
        }
    }
}
