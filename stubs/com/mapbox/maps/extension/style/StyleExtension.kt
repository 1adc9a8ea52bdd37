// Stand-in for the Mapbox Maps SDK's style extension DSL (the map renderer is not served): the
// address of a style to load. The block runs when the extension is built.
package com.mapbox.maps.extension.style

class StyleExtension(val styleUri: String)

fun style(styleUri: String, block: StyleExtension.() -> Unit): StyleExtension = StyleExtension(styleUri).apply(block)
