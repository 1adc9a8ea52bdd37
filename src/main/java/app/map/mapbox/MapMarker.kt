package app.map.mapbox

import android.content.Context
import android.graphics.Bitmap
import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource
import com.mibelio.litchipilot.data.defs.Location2
import java.util.UUID

/**
 * A marker on the Mapbox map: a GeoJSON point source with a symbol layer showing its icon. Besides
 * the icon it keeps the five values that its icon was drawn from (order, isFlat, radius, alpha,
 * isDraggable, given by the BitmapDescriptor and by setIcon), so a caller can tell whether the icon
 * must be redrawn. isVisible says whether taps reach it and isInfoWindowShown whether it can be
 * dragged.
 */
class MapMarker(private val mapboxMap: MapboxMap, private val options: MarkerOptions, context: Context) : Marker {
    private val id = UUID.randomUUID().toString()
    private val imageId = "marker-image-$id"
    private var location = options.position
    private var order = options.bitmapDescriptor.markerIndex
    private var flat = options.bitmapDescriptor.highlightOverlay
    private var radius = options.bitmapDescriptor.rotation
    private var alpha = options.bitmapDescriptor.distance
    private var draggable = options.bitmapDescriptor.selected
    private var heading = options.rotation

    val source = geoJsonSource("marker-source-$id") { geometry(location.toPoint()) }
    val layer = symbolLayer("marker-layer-$id", source.sourceId) {
        iconImage(imageId)
        iconRotate(options.rotation)
    }

    init {
        val icon = options.bitmapDescriptor.resolveBitmap(context)
        mapboxMap.getStyle { style ->
            style.addImage(imageId, icon)
            style.addSource(source)
        }
    }

    override fun getPosition() = location

    override fun setPosition(position: Location2) {
        location = position
        source.geometry(position.toPoint())
    }

    override fun getHeading() = heading

    override fun setHeading(heading: Double) {
        this.heading = heading
        layer.iconRotate(heading)
    }

    override fun setIcon(icon: Bitmap, size: Int, canDrag: Boolean, anchorX: Double, anchorY: Double, flat: Boolean) {
        order = size
        this.flat = canDrag
        radius = anchorX
        alpha = anchorY
        draggable = flat
        mapboxMap.getStyle { it.addImage(imageId, icon) }
    }

    override fun getOrder() = order

    override fun isFlat() = flat

    override fun getRadius() = radius

    override fun getAlpha() = alpha

    override fun setAlpha(alpha: Double) {
        this.alpha = alpha
    }

    override fun isDraggable() = draggable

    override fun isInfoWindowShown() = options.draggable

    override fun isVisible() = options.allowClicks

    override fun getIndex() = options.order

    override fun getColor() = 0

    override fun remove() {
        mapboxMap.getStyle { style ->
            style.removeStyleLayer(layer.layerId)
            style.removeStyleSource(source.sourceId)
            style.removeStyleImage(imageId)
        }
    }
}

internal fun Location2.toPoint(): Point = Point.fromLngLat(longitude, latitude, altitude)
