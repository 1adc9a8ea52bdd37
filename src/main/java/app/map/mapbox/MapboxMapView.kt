/*
 * Connects a Mapbox map to the app's map-event contract. It converts between the app's camera and
 * location types and Mapbox camera options, moves or animates the camera, and keeps markers and
 * polylines as style layers ordered by an integer z index. Layers in this class are inserted
 * through addLayerAtIndex, which records each layer with its index in layerOrder; markers are also
 * kept by source id so that rendered-feature hits from taps can be traced back to a marker. Taps
 * and long presses query the marker layers on the render thread and block up to four seconds for
 * the result. A long press on a marker whose info window is shown sets dragMarker, which the touch
 * listener then turns into Moving and Ended drag callbacks.
 */
package app.map.mapbox

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.mibelio.litchipilot.data.defs.LCMapType
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.ui.map.DragState
import com.mibelio.litchipilot.ui.map.LayerIndex
import com.mibelio.litchipilot.util.CoordinateConverter
import com.mibelio.litchipilot.util.MathUtils
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.common.Cancelable
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CameraState
import com.mapbox.maps.CoordinateBounds
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.addLayerBelow
import com.mapbox.maps.extension.style.layers.addPersistentLayer
import com.mapbox.maps.extension.style.layers.generated.rasterLayer
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.rasterSource
import com.mapbox.maps.extension.style.style
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import com.mapbox.maps.plugin.gestures.addOnMapLongClickListener
import com.mapbox.maps.plugin.gestures.addOnMoveListener
import com.mapbox.maps.plugin.logo.logo
import com.mapbox.maps.plugin.scalebar.scalebar
import com.mapbox.maps.toCameraOptions
import geometry.Vector2
import geometry.Vector3
import geometry.minus
import geometry.plus
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.comparisons.compareValues
import kotlin.math.max
import kotlin.math.min

/**
 * Handlers such as getOnMarkerClick and getOnMapLoaded come from MapEventHandlerBase; each is
 * invoked only when set, and an unset click handler makes the event count as handled.
 */
class MapboxMapView(context: Context, mapView: MapViewContainer) : MapEventHandlerBase(context) {
    private val mapboxMap = mapView.mapboxMap
    private val compass = mapView.compass
    /**
     * Each pair holds a layer and the z index it was requested at. Removal matches the same pair
     * by equality, so the index passed on removal must match the one used on insertion.
     */
    private val layerOrder: MutableList<Pair<Layer, Int>> = mutableListOf()

    /**
     * Keyed by source id because a rendered-feature query reports the source of the hit feature,
     * and that is the only link from a tap back to the MapMarker object.
     */
    private val markersBySourceId = HashMap<String, MapMarker>()
    /**
     * Kept in the same way as markers so that reset can find and remove every polyline that is
     * still active.
     */
    private val linesBySourceId = HashMap<String, MapPolyline>()
    /**
     * Built once and reused; setMapType never recreates the source or layer, it only switches the
     * layer's visibility.
     */
    private val rasterSource =
        rasterSource("map-raster-source") {
            tiles(listOf("https://khms0.googleapis.com/kh?v=996&hl=en-US&x={x}&y={y}&z={z}"))
            tileSize(256)
        }

    /**
     * The layer is limited to zoom levels 0 to 23 and draws from the source with the matching id
     * declared above.
     */
    private val rasterLayer =
        rasterLayer("map-raster-layer", "map-raster-source") {
            minZoom(0.0)
            maxZoom(23.0)
        }

    // Subscription for map loaded events; declared before init, whose first subscription it keeps
    private var mapLoadedSubscription: Cancelable? = null

    /**
     * The compass is disabled but its margins are still preset, so enabling it later places it
     * with those offsets. The scale bar, logo and attribution are hidden.
     */
    init {
        compass.updateSettings {
            enabled = false
            marginTop = MathUtils.dpToPx(context.resources, 50f).toFloat()
            marginRight = MathUtils.dpToPx(context.resources, 64f).toFloat()
        }

        mapView.scalebar.updateSettings { enabled = false }
        mapView.logo.updateSettings { enabled = false }
        mapView.attribution.updateSettings { enabled = false }

        setupListeners(mapView)
        // Runs once a style is available. The layer takes the MAP_TILES slot, and because
        // addLayerAtIndex adds persistent layers by default, the layer itself survives later
        // loadStyle calls.
        mapboxMap.getStyle { style ->
            style.addSource(rasterSource)
            addLayerAtIndex(rasterLayer, LayerIndex.MAP_TILES.ordinal)
        }
    }

    override fun reset() {
        // The values are copied to a list first because removeMarker deletes from this same map
        // during the loop, which would otherwise throw ConcurrentModificationException.
        markersBySourceId.values.toList().forEach { removeMarker(it) }
        linesBySourceId.values.toList().forEach { removeMarkerGroup(it) }
    }

    override fun getCameraState(): LCMapCameraState {
            Log.d(TAG, "getCameraState: ${mapboxMap.cameraState}")
            // toCameraModel reads only latitude and longitude, so the altitude of the center is
            // not carried into the app model.
            return mapboxMap.cameraState.toCameraModel()
        }

    override fun getVisibleRegion(): LCMapCameraBounds {
            val cameraState = mapboxMap.cameraState.toCameraOptions()
            val visibleRegion = mapboxMap.coordinateBoundsForCamera(cameraState)

            val mapSize = mapboxMap.getSize()
            Log.d(TAG, "cameraState=$cameraState (mapsize=$mapSize) -> bounds = $visibleRegion")

            // The bounds Mapbox reports for the current camera are not returned directly.
            // computeLCMapCameraBounds may shrink them to a 16:9 box around the camera center.
            return computeLCMapCameraBounds(
                Location2(mapboxMap.cameraState.center.latitude(), mapboxMap.cameraState.center.longitude()),
                Location2(visibleRegion.southwest.latitude(), visibleRegion.southwest.longitude()),
                Location2(visibleRegion.northeast.latitude(), visibleRegion.northeast.longitude()),
                mapboxMap.cameraState.zoom,
                mapboxMap.cameraState.bearing,
            )
        }

    override fun moveCameraToLocations(
        locs: List<Location2>,
        padding: List<Int>,
        bearing: Double?,
    ) {
        // Padding is read from the first four entries as top, left, bottom, right, and a shorter
        // list throws IndexOutOfBoundsException. A null bearing keeps the current one, and the
        // current pitch is always kept.
        val cameraOptions =
            mapboxMap.cameraForCoordinates(
                locs.map { Point.fromLngLat(it.longitude, it.latitude, it.altitude) },
                EdgeInsets(
                    padding[0].toDouble(),
                    padding[1].toDouble(),
                    padding[2].toDouble(),
                    padding[3].toDouble(),
                ),
                bearing ?: mapboxMap.cameraState.bearing,
                mapboxMap.cameraState.pitch,
            )

        mapboxMap.easeTo(
            cameraOptions,
            MapAnimationOptions.Builder().duration(200).build(),
        )
    }

    override fun setVisibleRegion(
        bounds: LCMapCameraBounds,
        animated: Boolean,
    ) {
        // No extra padding is applied, and the bearing stored in the bounds becomes the camera
        // bearing.
        val cameraState = mapboxMap.cameraForCoordinateBounds(bounds.toCoordinateBounds(), null, bounds.bearing)
        val mapSize = mapboxMap.getSize()
        Log.d(TAG, "bounds = $bounds (mapsize=$mapSize) -> cameraState=$cameraState")

        // Animated moves ease over 200 ms; otherwise the camera jumps immediately.
        if (animated) {
            mapboxMap.easeTo(
                cameraState,
                MapAnimationOptions.Builder().duration(200).build(),
            )
        } else {
            mapboxMap.setCamera(cameraState)
        }
    }

    override fun setCameraState(
        cameraState: LCMapCameraState,
        animated: Boolean,
    ) {
        val cameraOptions = cameraState.toCameraOptions()

        if (animated) {
          mapboxMap.easeTo(
              cameraOptions,
              MapAnimationOptions.Builder().duration(200).build(),
          )
        } else {
          mapboxMap.setCamera(cameraOptions)
        }
    }

    private fun noOp() {
    }

    /**
     * Inserts the layer directly below the first recorded layer with a strictly higher index, or
     * on top if there is none. For example, with recorded indices 1 and 3, index 2 goes below the
     * 3 layer, while index 5 goes on top.
     */
    fun addLayerAtIndex(
        layer: Layer,
        index: Int,
        persistent: Boolean = true,
    ) {
        mapboxMap.getStyle { style ->
            if (layerOrder.size > 1) {
                // The sort is stable, so layers that share an index keep their insertion order.
                layerOrder.sortWith(ZOrderComparator())
            }

            // The comparison is strictly greater, so a new layer with the same index as an
            // existing one lands above it.
            val layerBelow = layerOrder.firstOrNull { it.second > index }

            if (layerBelow != null) {
                if (persistent) {
                    // Persistent layers are kept by Mapbox across style reloads, so markers and
                    // tiles remain after setMapType.
                    style.addPersistentLayer(layer, LayerPosition(null, layerBelow.first.layerId, null))
                } else {
                    style.addLayerBelow(layer, layerBelow.first.layerId)
                }
            } else {
                if (persistent) {
                    style.addPersistentLayer(layer)
                } else {
                    style.addLayer(layer)
                }
            }

            // The layer is recorded only inside the style callback, after the insert, so
            // layerOrder never lists a layer that was not added.
            layerOrder.add(layer to index)
        }
    }

    override fun centerTarget(
        marker: Marker,
        bearing: Double?,
        fullZoom: Boolean,
    ) {
        val cameraState = mapboxMap.cameraState.toCameraOptions().toBuilder()
        val point = Point.fromLngLat(marker.position.longitude, marker.position.latitude, marker.position.altitude)
        // The target zoom acts as a floor and 18 as a ceiling. From current zoom 12, fullZoom
        // gives 16 and the other case keeps 12; from zoom 19 either case clamps to 18.
        val zoom =
            if (fullZoom) {
                16.0
            } else {
                10.0
            }

        val cameraOptions =
            cameraState
                .center(point)
                .bearing(bearing ?: mapboxMap.cameraState.bearing)
                .zoom(min(18.0, max(mapboxMap.cameraState.zoom, zoom)))
                .build()

        // Full zoom jumps straight to the marker; the plain recentre eases over 200 ms.
        if (fullZoom) {
            mapboxMap.setCamera(cameraOptions)
        } else {
            mapboxMap.easeTo(
                cameraOptions,
                MapAnimationOptions.Builder().duration(200).build(),
            )
        }
    }

    override fun setBearing(bearing: Double) {
        // Only the bearing changes, and the rest of the current camera is copied into the 100 ms
        // ease.
        mapboxMap.easeTo(
            mapboxMap.cameraState
                .toCameraOptions()
                .toBuilder()
                .bearing(bearing)
                .build(),
            MapAnimationOptions.Builder().duration(100).build(),
        )
    }

    override fun toLatLng(pixel: Vector2): Location2 {
        // The result keeps latitude and longitude only, and any altitude of the point is dropped.
        val point = mapboxMap.coordinateForPixel(ScreenCoordinate(pixel.x, pixel.y))

        return Location2(point.latitude(), point.longitude())
    }

    override fun toScreenPoint(loc: Location2): Vector2 {
        val point = Point.fromLngLat(loc.longitude, loc.latitude)
        val pixel = mapboxMap.pixelForCoordinate(point)

        return Vector2(pixel.x, pixel.y)
    }

    /**
     * The marker's layer is placed at options.order and the marker is registered by its source id,
     * so tap queries can resolve it.
     */
    override fun addMarker(options: MarkerOptions): Marker {
        val markerData = MapMarker(mapboxMap, options, context)
        addLayerAtIndex(markerData.layer, options.order)
        markersBySourceId[markerData.source.sourceId] = markerData
        return markerData
    }

    override fun removeMarker(marker: Marker) {
        marker.remove()
        // Throws ClassCastException for any Marker that is not a MapMarker, and this cast happens
        // after marker.remove() has already run.
        marker as MapMarker
        layerOrder.remove(marker.layer to marker.index)
        markersBySourceId.remove(marker.source.sourceId)
    }

    override fun createMarkerGroup(options: PolylineOptions): MarkerGroup {
        val polylineData = MapPolyline(mapboxMap, options)
        // Polylines share the same z ordering as markers, through options.zIndex.
        addLayerAtIndex(polylineData.layer, options.zIndex)
        linesBySourceId[polylineData.source.sourceId] = polylineData
        return polylineData
    }

    override fun removeMarkerGroup(p: MarkerGroup) {
        p.remove()
        // Like removeMarker, this throws ClassCastException for other MarkerGroup types, after
        // p.remove() has run.
        p as MapPolyline
        layerOrder.remove(p.layer to p.index)
        linesBySourceId.remove(p.source.sourceId)
    }

    override fun setMapType(
        mapType: LCMapType,
        onStyleLoaded: (() -> Unit)?,
    ) {
        // Satellite takes its own style value; its imagery comes from the raster layer, which is
        // made visible only for that type.
        val styleUri =
            when (mapType) {
                LCMapType.Hybrid -> "mapbox://styles/mapbox/satellite-streets-v12"
                LCMapType.Streets -> "mapbox://styles/mapbox/standard"
                LCMapType.Satellite -> ""
                LCMapType.Terrain -> "mapbox://styles/mapbox/outdoors-v12"
            }

        // If the requested style is already active, the callback fires at once and no reload
        // happens.
        if (mapboxMap.getStyle()?.styleURI == styleUri) {
            onStyleLoaded?.let { it() }
            return
        }

        Log.d(TAG, "set map type called with maptype =$mapType")
        // The old map-loaded subscription is cancelled before loading, and a new one is made in
        // the load callback, so the loaded handler keeps firing for the new style.
        cancelMapLoadedSubscription()

        mapboxMap.loadStyle(
            style(styleUri) {
                // Visibility is changed only when the current style reports that it is loaded.
                mapboxMap.getStyle()?.let {
                    if (it.isStyleLoaded()) {
                        if (mapType == LCMapType.Satellite) {
                            rasterLayer.visibility(Visibility.VISIBLE)
                        } else {
                            rasterLayer.visibility(Visibility.NONE)
                        }
                    }
                }
            },
            { style ->
                subscribeMapLoaded()
                onStyleLoaded?.let { it() }
            },
        )
    }

    /**
     * Sets up map listeners and event subscriptions
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners(mapView: MapViewContainer) {
        // Subscribe to map loaded events
        subscribeMapLoaded()

        // Configure click listeners
        mapboxMap.addOnMapClickListener { point ->
            handleMapClick(point)
        }

        mapboxMap.addOnMapLongClickListener { point ->
            handleMapLongClick(point)
        }

        // A map-idle event, reported after the camera settles, is forwarded as the camera-move
        // callback.
        mapboxMap.subscribeMapIdle {
            getOnCameraMove()?.invoke()
        }

        // Pan gesture phases are passed to the zoom-level handler as MotionEvent down, move and up
        // actions.
        mapboxMap.addOnMoveListener(
            object : OnMoveListener {
                override fun onMoveBegin(detector: MoveGestureDetector) {
                    getOnZoomLevel()?.invoke(MotionEvent.ACTION_DOWN)
                }

                override fun onMove(detector: MoveGestureDetector): Boolean {
                    getOnZoomLevel()?.invoke(MotionEvent.ACTION_MOVE)
                    // Returning false lets Mapbox keep handling the move, so the map still pans.
                    return false
                }

                override fun onMoveEnd(detector: MoveGestureDetector) {
                    getOnZoomLevel()?.invoke(MotionEvent.ACTION_UP)
                }
            },
        )

        // Bearing changes go to the rotation handler and zoom changes go to the distance handler.
        mapboxMap.cameraAnimationsPlugin {
            addCameraBearingChangeListener {
                getOnRotation()?.invoke(it)
            }

            addCameraZoomChangeListener {
                getOnDistance()?.invoke(it)
            }
        }

        // Configure touch listener
        mapView.setOnTouchListener { v, event ->
            handleMarkerDrag(v, event)
        }
    }

    /**
     * Handle map click events
     */
    private fun handleMapClick(point: Point): Boolean {
        // The query result arrives on another thread, so this thread waits on the latch before
        // deciding whether the tap hit a marker.
        val latch = CountDownLatch(1)
        var handled = false

        mapboxMap.executeOnRenderThread {
            // The query is limited to marker layer ids, so polylines and tiles never count as a
            // hit.
            val renderedQueryGeometry = RenderedQueryGeometry(mapboxMap.pixelForCoordinate(point))
            val features = mutableListOf<String>()

            markersBySourceId.values.forEach {
                features.add(it.layer.layerId)
            }

            mapboxMap.queryRenderedFeatures(
                renderedQueryGeometry,
                RenderedQueryOptions(features, null),
            ) { features ->
                if (features.isValue) {
                    if (features.value?.isNotEmpty() == true) {
                        Log.d(TAG, "feature found: ${features.value!![0]}")
                        // Only the first returned feature is used. Its source id is looked up
                        // among the markers, and a feature from an unknown source is ignored.
                        markersBySourceId[features.value!![0].queriedFeature.source]?.let { marker ->
                            // Pass the tap on to the marker click listener
                            if (marker.isVisible) {
                                // With no marker-click handler set, the click counts as handled.
                                handled = getOnMarkerClick()?.invoke(marker) ?: true
                            }
                            // Either way, we found a feature, so we should not propagate the click
                            // to the map below the marker layer
                            handled = true
                        }
                    }
                }
                // The countdown runs on every path, including errors and empty results, so the
                // wait ends without hitting the timeout.
                latch.countDown()
            }
        }

        // Wait for the feature query to complete
        latch.await(4000, TimeUnit.MILLISECONDS)

        // If we handled a marker click, prevent further event propagation
        if (handled) return true

        // If no marker was involved, handle as regular map click
        return getOnMapClick()?.invoke(Location2(point.latitude(), point.longitude(), point.altitude())) ?: true
    }

    /**
     * Handle map long click events
     */
    private fun handleMapLongClick(point: Point): Boolean {
        // Uses the same query-and-wait pattern as handleMapClick, but a hit on a marker can start
        // a drag instead of a click.
        val latch = CountDownLatch(1)
        var handled = false

        mapboxMap.executeOnRenderThread {
            val renderedQueryGeometry = RenderedQueryGeometry(mapboxMap.pixelForCoordinate(point))
            val features = mutableListOf<String>()

            markersBySourceId.values.forEach { marker ->
                features.add(marker.layer.layerId)
            }

            mapboxMap.queryRenderedFeatures(
                renderedQueryGeometry,
                RenderedQueryOptions(features, null),
            ) { features ->
                if (features.isValue) {
                    if (features.value?.isNotEmpty() == true) {
                        Log.d(TAG, "lc feature found: ${features.value!![0]}")
                        markersBySourceId[features.value!![0].queriedFeature.source]?.let { marker ->
                            if (marker.isInfoWindowShown) {
                                // A drag starts only if the marker's info window is shown, and it
                                // begins at the marker's current position.
                                dragMarker = marker
                                getOnMarkerDrag()?.invoke(dragMarker!!, DragState.Started, marker.position)
                            }
                            // A hit on a marker with no shown info window still consumes the long
                            // press, so the map long-click handler is not called.
                            handled = true
                        }
                    }
                }
                latch.countDown()
            }
        }

        // If no marker was hit, or the four-second wait ran out, the press goes to the map
        // long-click handler, and an unset handler counts as handled.
        latch.await(4000, TimeUnit.MILLISECONDS)
        if (handled) return true
        return getOnMapLongClick()?.invoke(Location2(point.latitude(), point.longitude(), point.altitude())) ?: true
    }

    /**
     * Handle marker drag events
     */
    private fun handleMarkerDrag(
        v: View,
        e: MotionEvent,
    ): Boolean {
        // The touch pixel is converted to a coordinate on every event, even when no drag is
        // active.
        val coordinate =
            mapboxMap.coordinateForPixel(
                ScreenCoordinate(e.x.toDouble(), e.y.toDouble()),
            )
        val location = Location2(coordinate.latitude(), coordinate.longitude(), coordinate.altitude())

        when (e.action) {
            // Lifting the finger ends any drag at the last touch location and clears dragMarker.
            MotionEvent.ACTION_UP -> {
                if (dragMarker != null) {
                    getOnMarkerDrag()?.invoke(dragMarker!!, DragState.Ended, location)
                }
                dragMarker = null
            }
        }

        // During a drag, every touch event is consumed so the map does not pan, but only
        // ACTION_MOVE reports a new position.
        if (dragMarker != null) {
            when (e.action) {
                MotionEvent.ACTION_MOVE -> {
                    getOnMarkerDrag()?.invoke(dragMarker!!, DragState.Moving, location)
                }
            }
            return true
        }

        // Returning false passes touches to the map when no drag is active, including the UP that
        // just ended a drag.
        return false
    }

    /**
     * Replaces the stored handle without cancelling the previous one; setMapType cancels first by
     * calling cancelMapLoadedSubscription.
     */
    private fun subscribeMapLoaded() {
        mapLoadedSubscription =
            mapboxMap.subscribeMapLoaded {
                getOnMapLoaded()?.invoke()
            }
    }

    private fun cancelMapLoadedSubscription() {
        mapLoadedSubscription?.cancel()
    }

    /**
     * Set only by a long press on a marker with a shown info window, and cleared on ACTION_UP.
     */
    private var dragMarker: MapMarker? = null

    /**
     * Fits the camera bounds to a (roughly) 16:9 aspect ratio around the center.
     * Skipped below zoom 10 or when the map is rotated.
     */
    private fun computeLCMapCameraBounds(
        center: Location2,
        southWest: Location2,
        northEast: Location2,
        zoom: Double,
        bearing: Double,
    ): LCMapCameraBounds {
        // Below zoom 10, or at any bearing other than exactly zero, the Mapbox corners are
        // returned unchanged.
        if (zoom < 10.0 || bearing != 0.0) {
            Log.d(TAG, "skip map bounds hack due to zoom=$zoom or bearing=$bearing")
            return LCMapCameraBounds(southWest, northEast, bearing)
        }
        // Convert to local coordinates
        val cosLatitude = CoordinateConverter.cosLatitude(center)
        val centerNoBearing = CoordinateConverter.geoToLocal(center, center, cosLatitude)
        val swLocal = CoordinateConverter.geoToLocal(southWest, center, cosLatitude)
        val neLocal = CoordinateConverter.geoToLocal(northEast, center, cosLatitude)
        // The third corner takes its x value from the south-west point and its y value from the
        // north-east point.
        val nwLocal = Vector3(swLocal.x, neLocal.y, 0.0)

        val width = swLocal.distance(nwLocal)
        val height = nwLocal.distance(neLocal)

        // Calculate aspect ratio and adjusted dimensions
        val targetAspectRatio = 16.0 / 9.0
        // The longer side is cut to fit 16:9. For width 1600 and height 600, 1600 is more than 600
        // × 16/9 ≈ 1066.7, so the result is (1066.7, 600). For 900 by 900 the result is (900,
        // 506.25).
        val adjustedDimensions =
            if (width > height * targetAspectRatio) {
                height * targetAspectRatio to height
            } else {
                width to width / targetAspectRatio
            }

        // Calculate new bounds centered at the same point
        val halfDimensions = (adjustedDimensions.second / 2.0) to (adjustedDimensions.first / 2.0)
        // Both corners are offset by the same amount in opposite directions, so the box stays
        // centered on the camera center.
        val swLocalBound = centerNoBearing - Vector3(halfDimensions.first, halfDimensions.second, 0.0)
        val neLocalBound = centerNoBearing + Vector3(halfDimensions.first, halfDimensions.second, 0.0)

        // Convert back to geographic coordinates

        return LCMapCameraBounds(
            CoordinateConverter.localToGeo(
                swLocalBound,
                center,
                cosLatitude,
            ),
            CoordinateConverter.localToGeo(
                neLocalBound,
                center,
                cosLatitude,
            ),
            bearing = bearing,
        )
    }

    /**
     * Orders pairs by ascending z index, so after sorting the first entry above a given index is
     * the nearest layer to insert under.
     */
    class ZOrderComparator : Comparator<Pair<Layer, Int>> {
        override fun compare(
            o1: Pair<Layer, Int>,
            o2: Pair<Layer, Int>,
        ): Int = compareValues(o1.second, o2.second)
    }

    companion object {
        /**
         * Used as the log tag for every debug message in this class.
         */
        private val TAG = MapboxMapView::class.simpleName
    }

}

// Conversions between Mapbox and app camera types
private fun CameraState.toCameraModel(): LCMapCameraState =
    LCMapCameraState(
        center = Location2(center.latitude(), center.longitude()),
        paddingTop = padding.top,
        paddingLeft = padding.left,
        paddingRight = padding.right,
        paddingBottom = padding.bottom,
        bearing = bearing,
        pitch = pitch,
        zoom = zoom,
    )

/**
 * EdgeInsets takes top, left, bottom, right, so the fields are passed in that order rather than
 * the model's order. The center is built without altitude.
 */
private fun LCMapCameraState.toCameraOptions(): CameraOptions =
    CameraOptions
        .Builder()
        .center(Point.fromLngLat(center.longitude, center.latitude))
        .zoom(zoom)
        .bearing(bearing)
        .pitch(pitch)
        .padding(
            EdgeInsets(
                paddingTop,
                paddingLeft,
                paddingBottom,
                paddingRight,
            ),
        ).build()

/**
 * Copies only the two corners; the bearing has to be supplied because CoordinateBounds carries
 * none.
 */
private fun CoordinateBounds.toMapBounds(bearing: Double): LCMapCameraBounds =
    LCMapCameraBounds(
        southWest = Location2(southwest.latitude(), southwest.longitude()),
        northEast = Location2(northeast.latitude(), northeast.longitude()),
        bearing = bearing,
    )

/**
 * The bearing is dropped here, which is why setVisibleRegion passes bounds.bearing separately.
 */
private fun LCMapCameraBounds.toCoordinateBounds(): CoordinateBounds =
    CoordinateBounds(
        Point.fromLngLat(southWest.longitude, southWest.latitude),
        Point.fromLngLat(northEast.longitude, northEast.latitude),
    )
