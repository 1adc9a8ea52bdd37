// Stand-in for the Mapbox Maps SDK's camera animations plugin (the map renderer is not served):
// a camera change is applied at once, whatever the duration, and the bearing and zoom listeners
// are told of each change.
package com.mapbox.maps.plugin.animation

import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap

class CameraAnimationsPlugin {
    internal val bearingListeners = mutableListOf<(Double) -> Unit>()
    internal val zoomListeners = mutableListOf<(Double) -> Unit>()

    fun addCameraBearingChangeListener(listener: (Double) -> Unit) {
        bearingListeners.add(listener)
    }

    fun addCameraZoomChangeListener(listener: (Double) -> Unit) {
        zoomListeners.add(listener)
    }
}

class MapAnimationOptions private constructor(val duration: Long) {
    class Builder {
        private var duration = 300L
        fun duration(value: Long) = apply { duration = value }
        fun build() = MapAnimationOptions(duration)
    }
}

fun MapboxMap.easeTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null) = setCamera(cameraOptions)
