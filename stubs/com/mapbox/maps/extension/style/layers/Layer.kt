// Stand-in for the Mapbox Maps SDK's style layers (the map renderer is not served): a layer drawn
// from a source, shown or hidden, added on top of a style, below another layer or as a
// persistent layer that outlives style loads.
package com.mapbox.maps.extension.style.layers

import com.mapbox.maps.LayerPosition
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility

abstract class Layer(val layerId: String, open val sourceId: String?) {
    var visibility: Visibility = Visibility.VISIBLE
        private set

    fun visibility(visibility: Visibility): Layer = apply { this.visibility = visibility }
}

fun Style.addLayer(layer: Layer) = insertLayer(layer, null, false)

fun Style.addLayerBelow(layer: Layer, below: String?) = insertLayer(layer, below, false)

fun Style.addPersistentLayer(layer: Layer, position: LayerPosition? = null) = insertLayer(layer, position?.below, true)
