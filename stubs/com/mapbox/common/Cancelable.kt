// Stand-in for the Mapbox common library's Cancelable (the map renderer is not served): the handle
// of a subscription, cancelled to stop its calls.
package com.mapbox.common

fun interface Cancelable {
    fun cancel()
}
