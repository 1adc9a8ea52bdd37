// Stand-in for Mapbox's Expected (the map renderer is not served): a value or an error.
package com.mapbox.bindgen

class Expected<E, V>(val value: V?, val error: E? = null) {
    val isValue get() = value != null
}
