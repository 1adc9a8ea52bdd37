// Stand-in for the Mapbox Maps SDK's MapboxMap (the map renderer is not served, and nothing is
// drawn): it keeps the camera and projects between coordinates and the view's pixels (web
// Mercator, 512-pixel tiles, turned by the bearing, centred in the padded area), fits cameras to
// coordinates, loads styles on the main looper (then tells the map-loaded subscribers), queries the
// icons of the symbol layers at a pixel, and calls the app's gesture, camera and idle listeners.
package com.mapbox.maps

import android.os.Handler
import android.os.Looper
import com.mapbox.bindgen.Expected
import com.mapbox.common.Cancelable
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.StyleExtension
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.plugin.animation.CameraAnimationsPlugin
import com.mapbox.maps.plugin.gestures.OnMoveListener
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sinh
import kotlin.math.tan

class MapboxMap internal constructor(private val view: MapView) {
    private val handler = Handler(Looper.getMainLooper())
    private var style: Style? = null
    private var lastStyle: Style? = null
    private var styleLoads = 0
    private val styleWaiters = mutableListOf<(Style) -> Unit>()
    private val loadedSubscribers = mutableListOf<() -> Unit>()
    private val idleSubscribers = mutableListOf<() -> Unit>()
    private val animations = CameraAnimationsPlugin()
    internal val clickListeners = mutableListOf<(Point) -> Boolean>()
    internal val longClickListeners = mutableListOf<(Point) -> Boolean>()
    internal val moveListeners = mutableListOf<OnMoveListener>()

    var cameraState = CameraState(Point.fromLngLat(0.0, 0.0), EdgeInsets(0.0, 0.0, 0.0, 0.0), 0.0, 0.0, 0.0)
        private set

    init {
        loadStyle(StyleExtension(DEFAULT_STYLE))
    }

    /** The style, once loaded; null while one loads. */
    fun getStyle(): Style? = style

    /** Calls back with the loaded style: now, or when the loading one is ready. */
    fun getStyle(onStyleLoaded: (Style) -> Unit) {
        style?.let(onStyleLoaded) ?: styleWaiters.add(onStyleLoaded)
    }

    /** Loads on the main looper; only the last of several loads in a row completes. */
    fun loadStyle(styleExtension: StyleExtension, onStyleLoaded: ((Style) -> Unit)? = null) {
        val load = ++styleLoads
        lastStyle = style ?: lastStyle
        style = null
        handler.post {
            if (load != styleLoads) return@post
            val next = Style(styleExtension.styleUri)
            lastStyle?.carryPersistentInto(next)
            next.loaded = true
            style = next
            styleWaiters.toList().also { styleWaiters.clear() }.forEach { it(next) }
            onStyleLoaded?.invoke(next)
            handler.post {
                loadedSubscribers.toList().forEach { it() }
                idleSubscribers.toList().forEach { it() }
            }
        }
    }

    fun subscribeMapLoaded(callback: () -> Unit): Cancelable {
        loadedSubscribers.add(callback)
        return Cancelable { loadedSubscribers.remove(callback) }
    }

    fun subscribeMapIdle(callback: () -> Unit): Cancelable {
        idleSubscribers.add(callback)
        return Cancelable { idleSubscribers.remove(callback) }
    }

    fun cameraAnimationsPlugin(block: CameraAnimationsPlugin.() -> Unit) = animations.block()

    fun executeOnRenderThread(task: Runnable) = task.run()

    fun getSize() = Size(width.toFloat(), height.toFloat())

    fun setCamera(options: CameraOptions) {
        val old = cameraState
        cameraState = old.with(options)
        if (cameraState.bearing != old.bearing) animations.bearingListeners.toList().forEach { it(cameraState.bearing) }
        if (cameraState.zoom != old.zoom) animations.zoomListeners.toList().forEach { it(cameraState.zoom) }
        handler.post { idleSubscribers.toList().forEach { it() } }
    }

    /** (-1, -1) for a coordinate outside the view. */
    fun pixelForCoordinate(point: Point): ScreenCoordinate {
        val pixel = pixelFor(point, cameraState)
        return if (pixel.x in 0.0..width && pixel.y in 0.0..height) pixel else ScreenCoordinate(-1.0, -1.0)
    }

    fun coordinateForPixel(pixel: ScreenCoordinate): Point = coordinateFor(pixel, cameraState)

    fun coordinateBoundsForCamera(options: CameraOptions): CoordinateBounds {
        val camera = cameraState.with(options)
        val corners = listOf(0.0 to 0.0, width to 0.0, 0.0 to height, width to height)
            .map { (x, y) -> coordinateFor(ScreenCoordinate(x, y), camera) }
        return CoordinateBounds(
            Point.fromLngLat(corners.minOf { it.longitude() }, corners.minOf { it.latitude() }),
            Point.fromLngLat(corners.maxOf { it.longitude() }, corners.maxOf { it.latitude() }),
        )
    }

    /** The camera that shows every coordinate inside the padded area, turned by the bearing. */
    fun cameraForCoordinates(coordinates: List<Point>, padding: EdgeInsets?, bearing: Double?, pitch: Double?): CameraOptions {
        val insets = padding ?: EdgeInsets(0.0, 0.0, 0.0, 0.0)
        val turn = Math.toRadians(bearing ?: cameraState.bearing)
        if (coordinates.isEmpty()) return cameraState.toCameraOptions()
        val turned = coordinates.map { world(it, 0.0) }
            .map { (x, y) -> (x * cos(turn) + y * sin(turn)) to (-x * sin(turn) + y * cos(turn)) }
        val minX = turned.minOf { it.first }
        val maxX = turned.maxOf { it.first }
        val minY = turned.minOf { it.second }
        val maxY = turned.maxOf { it.second }
        val scale = min(
            max(width - insets.left - insets.right, 1.0) / (maxX - minX),
            max(height - insets.top - insets.bottom, 1.0) / (maxY - minY),
        )
        val midX = (minX + maxX) / 2
        val midY = (minY + maxY) / 2
        val center = fromWorld(midX * cos(turn) - midY * sin(turn), midX * sin(turn) + midY * cos(turn), 0.0)
        return CameraOptions.Builder().center(center).padding(insets)
            .zoom(log2(scale).coerceIn(0.0, MAX_ZOOM)).bearing(bearing ?: cameraState.bearing)
            .pitch(pitch ?: cameraState.pitch).build()
    }

    fun cameraForCoordinateBounds(bounds: CoordinateBounds, padding: EdgeInsets?, bearing: Double?): CameraOptions {
        val sw = bounds.southwest
        val ne = bounds.northeast
        val corners = listOf(sw, ne, Point.fromLngLat(sw.longitude(), ne.latitude()), Point.fromLngLat(ne.longitude(), sw.latitude()))
        return cameraForCoordinates(corners, padding, bearing, null)
    }

    /** The symbol layers, topmost first, whose icon covers the pixel. */
    fun queryRenderedFeatures(
        geometry: RenderedQueryGeometry,
        options: RenderedQueryOptions,
        callback: (Expected<String, List<QueriedRenderedFeature>>) -> Unit,
    ) {
        val style = style ?: return callback(Expected(null, "style not loaded"))
        val hits = style.layers.asReversed()
            .filter { (options.layerIds == null || it.layerId in options.layerIds) && iconCovers(style, it, geometry.screenCoordinate) }
            .map { QueriedRenderedFeature(QueriedFeature(it.sourceId!!), listOf(it.layerId)) }
        callback(Expected(hits))
    }

    private fun iconCovers(style: Style, layer: Layer, pixel: ScreenCoordinate): Boolean {
        if (layer !is SymbolLayer || layer.visibility != Visibility.VISIBLE) return false
        val point = (style.sources[layer.sourceId] as? GeoJsonSource)?.geometry as? Point ?: return false
        val icon = layer.iconImage?.let { style.images[it] } ?: return false
        val at = pixelForCoordinate(point)
        return at.x >= 0 && abs(at.x - pixel.x) <= icon.width / 2.0 && abs(at.y - pixel.y) <= icon.height / 2.0
    }

    internal fun click(pixel: ScreenCoordinate) = clickListeners.toList().any { it(coordinateForPixel(pixel)) }

    internal fun longClick(pixel: ScreenCoordinate) = longClickListeners.toList().any { it(coordinateForPixel(pixel)) }

    /** Moves the map with a finger going from one pixel to the next. */
    internal fun pan(from: ScreenCoordinate, to: ScreenCoordinate) {
        val (x, y) = anchor(cameraState.padding)
        setCamera(CameraOptions.Builder().center(coordinateForPixel(ScreenCoordinate(x + from.x - to.x, y + from.y - to.y))).build())
    }

    private val width get() = max(view.width, 1).toDouble()
    private val height get() = max(view.height, 1).toDouble()

    private fun CameraState.with(options: CameraOptions) = CameraState(
        options.center ?: center,
        options.padding ?: padding,
        (options.zoom ?: zoom).coerceIn(0.0, MAX_ZOOM),
        options.bearing ?: bearing,
        options.pitch ?: pitch,
    )

    private fun anchor(padding: EdgeInsets) =
        (padding.left + width - padding.right) / 2 to (padding.top + height - padding.bottom) / 2

    private fun pixelFor(point: Point, camera: CameraState): ScreenCoordinate {
        val (cx, cy) = world(camera.center, camera.zoom)
        val (x, y) = world(point, camera.zoom)
        val turn = Math.toRadians(camera.bearing)
        val (ax, ay) = anchor(camera.padding)
        return ScreenCoordinate(ax + (x - cx) * cos(turn) + (y - cy) * sin(turn), ay - (x - cx) * sin(turn) + (y - cy) * cos(turn))
    }

    private fun coordinateFor(pixel: ScreenCoordinate, camera: CameraState): Point {
        val (cx, cy) = world(camera.center, camera.zoom)
        val (ax, ay) = anchor(camera.padding)
        val turn = Math.toRadians(camera.bearing)
        val sx = pixel.x - ax
        val sy = pixel.y - ay
        return fromWorld(cx + sx * cos(turn) - sy * sin(turn), cy + sx * sin(turn) + sy * cos(turn), camera.zoom)
    }

    private fun world(point: Point, zoom: Double): Pair<Double, Double> {
        val size = TILE_SIZE * 2.0.pow(zoom)
        val lat = Math.toRadians(point.latitude().coerceIn(-MAX_LATITUDE, MAX_LATITUDE))
        return (point.longitude() + 180) / 360 * size to (1 - ln(tan(lat) + 1 / cos(lat)) / PI) / 2 * size
    }

    private fun fromWorld(x: Double, y: Double, zoom: Double): Point {
        val size = TILE_SIZE * 2.0.pow(zoom)
        return Point.fromLngLat(x / size * 360 - 180, Math.toDegrees(atan(sinh(PI * (1 - 2 * y / size)))))
    }

    private companion object {
        const val DEFAULT_STYLE = "mapbox://styles/mapbox/standard"
        const val TILE_SIZE = 512.0
        const val MAX_ZOOM = 22.0
        const val MAX_LATITUDE = 85.051128
    }
}
