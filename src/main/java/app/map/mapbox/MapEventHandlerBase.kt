/*
 * Stores the map's optional event callbacks so that subclasses can read them through the getters.
 * Each event has one slot: setting a listener replaces the earlier one, and passing null clears
 * it. Both the setOnXListener and setOnX forms write the same field, so callers may use either.
 */
package app.map.mapbox

import android.content.Context
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.ui.map.DragState

/**
 * Abstract: none of the MapController members are implemented here, so this class only holds the
 * callback state.
 */
abstract class MapEventHandlerBase(val context: Context) : MapController {

    private var onMapLoaded: (() -> Unit)? = null
    private var onMapClick: ((Location2) -> Boolean)? = null
    private var onMapLongClick: ((Location2) -> Boolean)? = null
    private var onCameraMove: (() -> Unit)? = null
    private var onZoomLevel: ((Int) -> Unit)? = null
    private var onMarkerClick: ((Marker) -> Boolean)? = null
    /**
     * The drag callback receives the marker, a DragState and a location.
     */
    private var onMarkerDrag: ((Marker, DragState, Location2) -> Unit)? = null
    private var onRotation: ((Double) -> Unit)? = null
    private var onDistance: ((Double) -> Unit)? = null

    /**
     * Each getter returns the current callback or null when none is set, so callers must
     * null-check before invoking it.
     */
    fun getOnMapLoaded() = onMapLoaded
    fun getOnMapClick() = onMapClick
    fun getOnMapLongClick() = onMapLongClick
    fun getOnCameraMove() = onCameraMove
    fun getOnZoomLevel() = onZoomLevel
    fun getOnDistance() = onDistance
    fun getOnMarkerClick() = onMarkerClick
    fun getOnMarkerDrag() = onMarkerDrag
    fun getOnRotation() = onRotation

    /**
     * Each slot holds a single listener, so a later registration drops the earlier one without
     * notice.
     */
    fun setOnMapLoadedListener(listener: (() -> Unit)?) {
        this.onMapLoaded = listener
    }

    fun setOnMapClickListener(listener: ((Location2) -> Boolean)?) {
        this.onMapClick = listener
    }

    fun setOnMapLongClickListener(listener: ((Location2) -> Boolean)?) {
        this.onMapLongClick = listener
    }

    fun setOnCameraMoveListener(listener: (() -> Unit)?) {
        this.onCameraMove = listener
    }

    fun setOnZoomLevelListener(listener: ((Int) -> Unit)?) {
        onZoomLevel = listener
    }

    fun setOnDistanceListener(listener: ((Double) -> Unit)?) {
        onDistance = listener
    }

    fun setOnMarkerClickListener(listener: ((Marker) -> Boolean)?) {
        onMarkerClick = listener
    }

    fun setOnMarkerDragListener(listener: ((Marker, DragState, Location2) -> Unit)?) {
        onMarkerDrag = listener
    }

    fun setOnRotationListener(listener: ((Double) -> Unit)?) {
        onRotation = listener
    }

    /**
     * These are aliases of the setOnXListener methods above and write the same fields, so the last
     * call of either form wins.
     */
    fun setOnMapLoaded(listener: (() -> Unit)?) {
        this.onMapLoaded = listener
    }

    fun setOnMapClick(listener: ((Location2) -> Boolean)?) {
        this.onMapClick = listener
    }

    fun setOnMapLongClick(listener: ((Location2) -> Boolean)?) {
        this.onMapLongClick = listener
    }

    fun setOnCameraMove(listener: (() -> Unit)?) {
        this.onCameraMove = listener
    }

    fun setOnZoomLevel(listener: ((Int) -> Unit)?) {
        onZoomLevel = listener
    }

    fun setOnDistance(listener: ((Double) -> Unit)?) {
        onDistance = listener
    }

    fun setOnMarkerClick(listener: ((Marker) -> Boolean)?) {
        onMarkerClick = listener
    }

    fun setOnMarkerDrag(listener: ((Marker, DragState, Location2) -> Unit)?) {
        onMarkerDrag = listener
    }

    fun setOnRotation(listener: ((Double) -> Unit)?) {
        onRotation = listener
    }
}
