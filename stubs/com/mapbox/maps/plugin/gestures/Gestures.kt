// Stand-in for the Mapbox Maps SDK's gestures plugin (the map renderer is not served): the click,
// long-click and move listeners that the stand-in MapView calls from its touches.
package com.mapbox.maps.plugin.gestures

import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap

interface OnMoveListener {
    fun onMoveBegin(detector: MoveGestureDetector)

    /** True takes the move: the map does not pan. */
    fun onMove(detector: MoveGestureDetector): Boolean

    fun onMoveEnd(detector: MoveGestureDetector)
}

fun MapboxMap.addOnMapClickListener(listener: (Point) -> Boolean) {
    clickListeners.add(listener)
}

fun MapboxMap.addOnMapLongClickListener(listener: (Point) -> Boolean) {
    longClickListeners.add(listener)
}

fun MapboxMap.addOnMoveListener(listener: OnMoveListener) {
    moveListeners.add(listener)
}
