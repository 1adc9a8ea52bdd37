// Stand-in for the Mapbox Maps SDK's style sources (the map renderer is not served): the data a
// layer draws, added to a style under its id.
package com.mapbox.maps.extension.style.sources

import com.mapbox.maps.Style

abstract class Source(val sourceId: String)

fun Style.addSource(source: Source) {
    sources[source.sourceId] = source
}
