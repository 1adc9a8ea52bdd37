/*
 * Shows the mission map: it builds a Mapbox-backed map view, keeps markers and polylines on it in
 * step with MapViewModel flows, and sends map clicks, drags, zoom and rotation back to the view
 * model. setupMap runs from onViewCreated and registers onMapLoaded. That callback restores the
 * saved region, starts the lifecycle-bound flow collectors and hooks up the map callbacks, so no
 * marker is drawn before the map has loaded. Marker handles and the id-to-marker map are
 * view-scoped state shared by the collectors and the callbacks, and onDestroyView drops them so
 * that a recreated view builds fresh ones. Changing compactLayout or toggling the map size
 * detaches and reattaches the fragment, which runs that whole sequence again on a new map. Camera
 * fitting depends on computePadding having run and on the bottom sheet state reported through
 * onSheetStateChanged.
 */
package com.mibelio.litchipilot.ui.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.createBitmap
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.defs.LCMapType
import com.mibelio.litchipilot.ui.map.LayerIndex
import com.mibelio.litchipilot.ui.viewmodel.LCMapMode
import com.mibelio.litchipilot.ui.viewmodel.MapUiState
import com.mibelio.litchipilot.ui.viewmodel.MapViewModel
import com.mibelio.litchipilot.ui.viewmodel.PointsUIState
import com.mibelio.litchipilot.ui.viewmodel.UIMapPointType
import com.mibelio.litchipilot.util.MathUtils
import com.mibelio.litchipilot.util.UnitFormatter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import app.ui.binding.FragmentMapBinding
import app.map.mapbox.BitmapDescriptor
import app.map.mapbox.LCMapCameraBounds
import app.map.mapbox.LCMapCameraState
import app.map.mapbox.MapEventHandlerBase
import app.map.mapbox.MapView
import app.map.mapbox.MapViewContainer
import app.map.mapbox.MapboxMapView
import app.map.mapbox.Marker
import app.map.mapbox.MarkerGroup
import app.map.mapbox.MarkerOptions
import app.map.mapbox.PolylineOptions
import geometry.Vector2
import geometry.plus
import geometry.times
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import dagger.hilt.android.AndroidEntryPoint

/**
 * The map instance, its markers and its listeners live with the view. Fields such as
 * visibleRegion, cameraState and the layout flags live with the fragment and survive a
 * detach/attach relayout.
 */
@AndroidEntryPoint
class MapFragment : HiltMapFragment() {

    companion object {
        private val TAG = MapFragment::class.simpleName
        /**
         * Chooses the branch taken in setupMap; only the "mapbox" branch creates a map view and
         * engine.
         */
        private const val MAP_PROVIDER = "mapbox"
        /**
         * Padding values passed to moveCameraToLocations: BASE_PADDING fills all four entries of
         * defaultPadding in compact layout, while LARGE_PADDING and SIDE_SHEET_PADDING are fixed
         * entries of the lists built in computePadding.
         */
        private const val BASE_PADDING = 60
        private const val LARGE_PADDING = 180
        private const val SIDE_SHEET_PADDING = 260
    }

    /**
     * Set only by onMapSizeToggled here; assigning it directly does not relayout, so the controls
     * pick up a new value only on the next refreshControls.
     */
    var fullScreen = false

    /**
     * Any assignment, even of the same value, detaches and reattaches the fragment through
     * relayoutFragment. That needs the fragment to be in a fragment manager, since
     * parentFragmentManager throws otherwise.
     */
    var compactLayout = false
        set(value) {
            field = value
            relayoutFragment()
        }

    private var _binding: FragmentMapBinding? = null

    /**
     * Both are created in setupMap and must be set before any method that uses them runs; each
     * view recreation replaces them with a new map.
     */
    private lateinit var mapView: MapView
    private lateinit var mapEngine: MapEventHandlerBase

    /**
     * Handles for the single-instance markers and the yaw line, each created on its first non-null
     * location by the collectors and reused after that; null means it is not on the map.
     */
    private var deviceMarker: Marker? = null
    private var homeMarker: Marker? = null
    private var droneMarker: Marker? = null
    private var targetMarker: Marker? = null
    private var yawMarker: Marker? = null
    private var yawLine: MarkerGroup? = null

    /**
     * Holds the last unitPref passed to UnitFormatter, compared in updateMissionOverlay to tell
     * when all mission icons must be re-rendered.
     */
    private var zoomLevel = 0
    /**
     * Kept so that a repeated map load can cancel the previous collectors.
     */
    private var uiStateJob: Job? = null
    private var missionLine: MarkerGroup? = null
    /**
     * Camera saved by rememberCameraState and restored when the sheet is hidden. It is cleared
     * when a mission starts loading, so the old camera is not restored over the new mission.
     */
    private var cameraState: LCMapCameraState? = null
    /**
     * Saved in onPause and reapplied on the next map load, so the map keeps its region across view
     * recreation.
     */
    private var visibleRegion: LCMapCameraBounds? = null
    /**
     * Last bottom sheet state from onSheetStateChanged; any state other than hidden makes
     * updateMapPadding use the side-sheet padding.
     */
    private var sheetState: Int = BottomSheetBehavior.STATE_HIDDEN
    /**
     * Mission markers keyed by point id. updateMissionOverlay keeps it equal to the current point
     * list, and the click and drag handlers look up ids by marker in it.
     */
    private val markers = mutableMapOf<String, Marker>()
    private var defaultPadding: List<Int> = List(4) { BASE_PADDING }
    /**
     * Filled by computePadding on the first selectedIndexFlow value; updateMapPadding does nothing
     * until then.
     */
    private lateinit var largeMapPadding: List<Int>
    private lateinit var largeMapSideSheetPadding: List<Int>

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    val binding get() = _binding!!
    private val mapViewModel: MapViewModel by activityViewModels()
    /**
     * One inflated view per kind is reused for every marker bitmap, so each render must set every
     * property it changes. It is inflated without a parent and measured by hand.
     */
    private val overlayView: View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.map_point_overlay, null)
    }
    private val labelView: View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.map_point_label, null)
    }

    override fun onAttach(context: Context) {
        Log.d(TAG, "mapFragment.onAttach")
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d(TAG, "mapFragment.onCreateView")
        // The container adds the returned root itself, so the binding is not attached to it here.
        _binding = FragmentMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        Log.d(TAG, "mapFragment.onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        Log.d(TAG, "mapFragment.onDestroyView")
        super.onDestroyView()
        // Callbacks are removed and marker handles dropped because the next view gets a new map
        // from setupMap. All markers must then be created afresh instead of updating ones that
        // belong to the discarded map.
        clearMapListeners()
        markers.clear()
        missionLine = null
        deviceMarker = null
        homeMarker = null
        droneMarker = null
        targetMarker = null
        yawMarker = null
        yawLine = null
        _binding = null
    }

    override fun onDetach() {
        Log.d(TAG, "mapFragment.onDetach")
        super.onDetach()
    }

    override fun onLowMemory() {
        Log.d(TAG, "mapFragment.onLowMemory")
        super.onLowMemory()
    }

    override fun onPause() {
        Log.d(TAG, "mapFragment.onPause")
        super.onPause()
        // Saving on pause captures the region before a relayout or a stop destroys the map;
        // onMapLoaded restores it.
        saveVisibleRegion()
    }

    override fun onResume() {
        Log.d(TAG, "mapFragment.onResume")
        super.onResume()
    }

    override fun onStart() {
        Log.d(TAG, "mapFragment.onStart")
        super.onStart()
    }

    override fun onStop() {
        Log.d(TAG, "mapFragment.onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "mapFragment.onViewCreated")
        // setupMap reads binding, so it must run after onCreateView has inflated it.
        setupMap()
    }

    /**
     * Forces the view to be rebuilt for a new layout: the detach destroys the view and the attach
     * creates it again. Executing pending transactions after each commit makes both happen before
     * the method continues. The controls are then refreshed on the new view once it has been laid
     * out.
     */
    private fun relayoutFragment() {
        val fragmentManager = parentFragmentManager
        fragmentManager.beginTransaction().apply {
            detach(this@MapFragment)
            commit()
        }
        fragmentManager.executePendingTransactions()
        fragmentManager.beginTransaction().apply {
            attach(this@MapFragment)
            commit()
        }
        fragmentManager.executePendingTransactions()
        // The view here is the one created by the reattach; if it is already laid out with no
        // pending layout, refreshControls can run at once.
        view?.let { v ->
            if (v.isLaidOut && !v.isLayoutRequested) {
                refreshControls()
                return
            }
            v.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself so that refreshControls runs once per relayout
                    // and listeners do not pile up.
                    v.removeOnLayoutChangeListener(this)
                    refreshControls()
                }
            })
        }
    }

    /**
     * Creates the map view and engine, requests satellite imagery and registers onMapLoaded;
     * everything that touches markers waits for that callback.
     */
    private fun setupMap() {
        when {
            MAP_PROVIDER == "google" -> {
            }
            MAP_PROVIDER == "mapbox" -> {
                mapView = MapViewContainer(requireContext())
                mapEngine = MapboxMapView(requireContext(), mapView as MapViewContainer)
            }
        }

        mapEngine.setMapType(LCMapType.Satellite) { }
        mapEngine.setOnMapLoaded(::onMapLoaded)

        // Index 0 puts the map first among the root's children, so it is drawn beneath the buttons
        // declared in the layout.
        binding.root.addView(mapView, 0)

        // In compact layout the map's container is brought in front of its siblings so that the
        // small map is drawn over them.
        if (compactLayout) {
            Log.d(TAG, "bring to front: MAP")
            requireView().parent.let {
                (it as FragmentContainerView).bringToFront()
            }
        }

        binding.mapSizeButton.setOnClickListener(::onMapSizeToggled)
        binding.recenterButton.setOnClickListener(::onRecenterClicked)
    }

    /**
     * Applies fullScreen and compactLayout to the controls; it runs after every relayout.
     */
    private fun refreshControls() {
        // INVISIBLE rather than GONE keeps the map's size while it is hidden.
        mapView.visibility = if (fullScreen) View.INVISIBLE else View.VISIBLE
        binding.mapSizeButton.isVisible = compactLayout
        (binding.mapSizeButton as MaterialButton).setIconResource(
            if (fullScreen) R.drawable.shrink else R.drawable.expand
        )
        binding.recenterButton.isVisible = !fullScreen
        // setMargins takes left, top, right and bottom. Compact layout sets all four to zero;
        // otherwise the button gets 50 dp at the top and 17 dp at the right.
        binding.recenterButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            setMargins(
                0,
                MathUtils.dpToPx(resources, if (compactLayout) 0f else 50f),
                MathUtils.dpToPx(resources, if (compactLayout) 0f else 17f),
                0
            )
        }
    }

    /**
     * Called at the end of each map state emission, after the marker handles were updated, so
     * Follow mode centers on the markers of the same state.
     */
    private fun applyMapMode(mapUiState: MapUiState) {
        (binding.recenterButton as MaterialButton).setIconResource(
            when (mapUiState.readMapMode()) {
                LCMapMode.Follow -> R.drawable.target
                LCMapMode.Rotate -> R.drawable.target_rotate
                LCMapMode.Manual -> R.drawable.target_free
            })
        // In Rotate mode the button turns with the compass heading, so a heading of 45.0 rotates
        // the icon by 45 degrees; other modes keep it upright.
        binding.recenterButton.rotation = when (mapUiState.readMapMode()) {
            LCMapMode.Rotate -> mapUiState.readMobileCompassHeading().toFloat()
            else -> 0f
        }

        when {
            // Mission loading takes priority over the map mode: state and saved camera are reset,
            // the camera is fitted to the new points, and the mode is set to Manual.
            mapUiState.readMissionLoading() -> {
                mapViewModel.resetMapState()
                cameraState = null
                updateMapPadding()
                mapViewModel.setMapMode(LCMapMode.Manual)
            }

            mapUiState.readMapMode() == LCMapMode.Follow -> {
                // follow the drone, or the mobile device when no drone position is known
                val target = droneMarker ?: deviceMarker
                if (target != null) {
                    mapViewModel.clearMapOverlay()
                    // A null bearing is passed when no reset is requested, while a reset request
                    // passes 0.0.
                    mapEngine.centerTarget(target, if (mapUiState.readResetMapBearing()) 0.0 else null,
                        mapUiState.readInitMapZoom())
                } else if (mapUiState.readResetMapBearing()) {
                    // With no marker to center on, a pending bearing reset is still applied.
                    mapEngine.setBearing(0.0)
                }
                // The reset request is cancelled once handled, whether or not a target existed.
                if (mapUiState.readResetMapBearing()) {
                    mapViewModel.cancelResetMapBearing()
                }
            }

            mapUiState.readMapMode() == LCMapMode.Rotate -> {
                // Rotate sets the bearing to the device compass heading on each emission.
                mapEngine.setBearing(mapUiState.readMobileCompassHeading())
            }
        }
    }

    /**
     * Fits the camera to all mission points and line points. The back flag forces the side-sheet
     * padding even while the sheet is hidden.
     */
    private fun updateMapPadding(back: Boolean = false) {
        val pointState = mapViewModel.pointListFlow.value
        // There is nothing to fit with no points, and no padding exists until computePadding has
        // run. Both lists are set together there, so checking one is enough.
        if (pointState.points.isEmpty() || !::largeMapSideSheetPadding.isInitialized)
            return

        // Points and line points go in as one list, so the line's vertices are also kept in view.
        mapEngine.moveCameraToLocations(
            pointState.points.map { point -> point.pos } + pointState.linePts,
            if (compactLayout) {
                defaultPadding
            } else {
                if (back || sheetState != BottomSheetBehavior.STATE_HIDDEN)
                    largeMapSideSheetPadding
                else
                    largeMapPadding
            },
            0.0
        )
    }

    /**
     * Reconciles markers with the point list in three passes. It updates or creates a marker per
     * point, removes markers whose id vanished, then creates, refreshes or removes the mission
     * line.
     */
    private fun updateMissionOverlay(state: PointsUIState) {
        // A unit preference change alters every formatted altitude and distance, so it forces all
        // icons to be re-rendered.
        val unitPrefChanged = state.unitPref != zoomLevel
        zoomLevel = state.unitPref
        mapEngine.apply {
            state.points.forEach { item ->
                markers[item.id]?.let { marker ->
                    val position = marker.position
                    // Altitude is compared on its own because it is printed on the icon; a
                    // position change at the same altitude only moves the marker.
                    val sameAltitude = item.pos.altitude == position.altitude
                    if (item.pos != position)
                        marker.position = item.pos

                    // These five comparisons decide whether what the icon shows has changed; the
                    // same five item values are passed to setIcon after the bitmap.
                    val iconChanged = !(item.index == marker.order &&
                            item.highlightOverlay == marker.isFlat &&
                            item.rotation == marker.radius &&
                            item.distance == marker.alpha &&
                            item.selected == marker.isDraggable)

                    // update icon
                    if (!sameAltitude || iconChanged || unitPrefChanged)
                        // Re-rendering is skipped when nothing shown has changed, which spares a
                        // bitmap draw per point on each emission.
                        marker.setIcon(
                            if (item.type == UIMapPointType.DistanceOverlay) {
                                // Distance overlays show only the formatted distance. Other points
                                // show their 1-based number, so index 0 displays "1", and their
                                // altitude.
                                renderLabel(UnitFormatter.formatDistance(zoomLevel, item.distance))
                            } else {
                                renderOverlay(
                                    (item.index + 1).toString(),
                                    UnitFormatter.formatDistance(zoomLevel, item.pos.altitude),
                                    item.rotation, item.type, item.selected, item.highlightOverlay
                                )
                            },
                            item.index,
                            item.highlightOverlay,
                            item.rotation,
                            item.distance,
                            item.selected
                        )
                }
                    ?: run {
                        val icon = if (item.type == UIMapPointType.DistanceOverlay) {
                            renderLabel(UnitFormatter.formatDistance(zoomLevel, item.distance))
                        } else {
                            renderOverlay(
                                (item.index + 1).toString(),
                                UnitFormatter.formatDistance(zoomLevel, item.pos.altitude),
                                item.rotation, item.type, item.selected, item.highlightOverlay
                            )
                        }
                        // Distance overlays go on their own layer and cannot be clicked or
                        // dragged. Other points are clickable and draggable, so the drag handler
                        // can move them.
                        markers[item.id] = addMarker(
                            MarkerOptions(
                                item.pos,
                                BitmapDescriptor(
                                    bitmap = icon,
                                    markerIndex = item.index,
                                    highlightOverlay = item.highlightOverlay,
                                    rotation = item.rotation,
                                    distance = item.distance,
                                    selected = item.selected),
                                order = if (item.type == UIMapPointType.DistanceOverlay)
                                    LayerIndex.DIST_OVERLAYS.ordinal else LayerIndex.GENERAL_MARKER.ordinal,
                                allowClicks = item.type != UIMapPointType.DistanceOverlay,
                                draggable = item.type != UIMapPointType.DistanceOverlay
                            )
                        )
                    }
            }
            // The explicit iterator allows removing entries while walking the map; removing
            // through markers directly inside a for loop would throw
            // ConcurrentModificationException.
            markers.iterator().let { it ->
                while (it.hasNext()) {
                    val mapMarker = it.next()
                    // A marker survives only if some point still has its id; with an empty point
                    // list every marker is removed. The cost grows with markers times points.
                    if (state.points.none { item -> item.id == mapMarker.key }) {
                        removeMarker(mapMarker.value)
                        it.remove()
                    }
                }
            }
            if (state.points.isNotEmpty()) {
                // An existing line receives the current line points through addMarkers; otherwise
                // a new group is created on the mission line layer with width 0.7.
                missionLine?.let { msnLine ->
                    msnLine.addMarkers(state.linePts)
                } ?: run {
                    missionLine = createMarkerGroup(
                        PolylineOptions(
                            state.linePts,
                            LayerIndex.MISSION_LINES.ordinal,
                            width = 0.7
                        )
                    )
                }
            } else {
                // No points means no line, so the group is removed and the handle cleared; a later
                // non-empty list creates it again.
                missionLine?.let { msnLine ->
                    removeMarkerGroup(msnLine)
                    missionLine = null
                }
            }
        }
    }

    /**
     * Draws the label layout into a bitmap sized to its content. Measuring with UNSPECIFIED lets
     * the view take its natural size, layout places it at the origin, and draw paints it onto a
     * canvas over the new bitmap.
     */
    private fun renderLabel(text: String): Bitmap {
        labelView.findViewById<TextView>(R.id.pointUiNumberHeading).text = text
        labelView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        labelView.layout(
            0,
            0,
            labelView.measuredWidth,
            labelView.measuredHeight
        )
        val b = createBitmap(labelView.measuredWidth, labelView.measuredHeight)
        labelView.draw(Canvas(b))
        return b
    }

    /**
     * Renders a point marker into a bitmap from the shared overlay view. It sets the number and
     * value texts, places the value text by rotation and type, picks and rotates the icon, then
     * measures, lays out and draws as renderLabel does.
     */
    private fun renderOverlay(
        index: String,
        text: String,
        rotation: Double,
        type: UIMapPointType,
        selected: Boolean,
        highLightOverlay: Boolean
    ): Bitmap {
        val imageView = overlayView.findViewById<ImageView>(R.id.pointUiImage)
        val textViewHeading = overlayView.findViewById<TextView>(R.id.pointUiNumberHeading)
        val textViewValue = overlayView.findViewById<TextView>(R.id.pointUiNumberValue)
        textViewHeading.text = index
        textViewValue.text = text
        // Highlighted points get a different value text color from the others.
        textViewValue.setTextColor(if (highLightOverlay) -0x100 else -0x1)
        // An icon turned more than 90 degrees either way, or any POI, moves the value text to the
        // top with a 14 dp margin. For example rotation 120 or -95 does, while 60 keeps the text
        // below the heading with 28 dp.
        val oRotate = abs(rotation) > 90F || type == UIMapPointType.POI
        val relLayout = textViewValue.parent as RelativeLayout
        val layoutParams = (relLayout.layoutParams as RelativeLayout.LayoutParams)
        layoutParams.topMargin = MathUtils.dpToPx(resources, if (oRotate) 14f else 28f)
        // Because overlayView is shared, each branch both adds its rule and removes the other;
        // otherwise a rule from the previous render would remain. -1 is RelativeLayout.TRUE.
        if (oRotate) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1)
            layoutParams.removeRule(RelativeLayout.BELOW)
        } else {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
            layoutParams.addRule(RelativeLayout.BELOW, textViewHeading.id)
        }
        // Reassigning layoutParams requests a new layout, so the rule changes take effect in the
        // measure below.
        relLayout.layoutParams = layoutParams
        imageView.setImageResource(getMarkerIcon(type, selected))
        // Only the image rotates; the texts stay upright.
        imageView.rotation = rotation.toFloat()
        overlayView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        overlayView.layout(
            0,
            0,
            overlayView.measuredWidth,
            overlayView.measuredHeight
        )
        val b = createBitmap(overlayView.measuredWidth, overlayView.measuredHeight)
        overlayView.draw(Canvas(b))
        return b
    }

    /**
     * Waypoint and Helix share the selected drawable; every other type, POI and distance overlays
     * included, uses the POI drawables.
     */
    private fun getMarkerIcon(type: UIMapPointType, selected: Boolean): Int {
        return when (type) {
            UIMapPointType.Waypoint -> if (selected) R.drawable.mission_waypoint_selected else R.drawable.mission_waypoint
            UIMapPointType.Helix -> if (selected) R.drawable.mission_waypoint_selected else R.drawable.mission_waypoint_helix
            else -> if (selected) R.drawable.mission_waypoint_poi_selected else R.drawable.mission_waypoint_poi
        }
    }

    /**
     * Starts five child collectors that run while the view is at least STARTED. repeatOnLifecycle
     * cancels them on stop and starts them again on start, and the view lifecycle scope ends them
     * with the view.
     */
    private fun registerUiStateListener() {
        Log.d(TAG, "mapFragment.registerUIStateListener")
        // Each style load calls this again: the collectors of the previous load are cancelled
        // first, so they do not pile up.
        uiStateJob?.cancel()
        uiStateJob = viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                Log.d(TAG, "mapFragment.collecting")
                launch {
                    // Each selected index value recomputes the padding lists; the first value also
                    // makes updateMapPadding usable.
                    mapViewModel.selectedIndexFlow.collect {
                        computePadding()
                    }
                }
                launch {
                    // Sets the map type, then the device, home and drone markers. Each follows one
                    // pattern: move the existing marker, create it on the first non-null location,
                    // or remove it and drop the handle on null.
                    mapViewModel.mapStateFlow.collect { mapUiState: MapUiState ->
                        mapEngine.setMapType(mapUiState.readMapType())
                        mapUiState.readMobileDeviceLocation().let { location ->
                            if (location != null) {
                                (deviceMarker?.apply {
                                    position = location
                                } ?: run {
                                    deviceMarker = mapEngine.addMarker(
                                        MarkerOptions(
                                            location,
                                            bitmapDescriptor = BitmapDescriptor(
                                                resourceId = R.drawable.mobile_device),
                                            order = LayerIndex.MOBILE_DEVICE_MARKER.ordinal)
                                    )
                                })
                            } else {
                                deviceMarker?.let { marker -> mapEngine.removeMarker(marker) }
                                deviceMarker = null
                            }
                        }
                        // The home marker is the only draggable one in this block; the drag
                        // listener routes its drags to onHomeMarkerDrag.
                        mapUiState.readHomeLocation().let { location ->
                            if (location != null) {
                                (homeMarker?.apply {
                                    position = location
                                } ?: run {
                                    homeMarker = mapEngine.addMarker(
                                        MarkerOptions(
                                            location,
                                            bitmapDescriptor = BitmapDescriptor(
                                                resourceId = R.drawable.pin_mag),
                                            order = LayerIndex.HOME_MARKER.ordinal,
                                            draggable = true)
                                    )
                                })
                            } else {
                                homeMarker?.let { marker -> mapEngine.removeMarker(marker) }
                                homeMarker = null
                            }
                        }
                        // The drone marker also carries the drone compass heading, set as heading
                        // on updates and as rotation on creation.
                        mapUiState.readDroneLocation().let { location ->
                            if (location != null) {
                                (droneMarker?.apply {
                                    position = location
                                    heading = mapUiState.readDroneCompassHeading()
                                } ?: run {
                                    droneMarker = mapEngine.addMarker(
                                        MarkerOptions(
                                            location,
                                            bitmapDescriptor = BitmapDescriptor(
                                                resourceId = R.drawable.drone),
                                            order = LayerIndex.DRONE_MARKER.ordinal,
                                            rotation = mapUiState.readDroneCompassHeading())
                                    )
                                })
                            } else {
                                droneMarker?.let { marker -> mapEngine.removeMarker(marker) }
                                droneMarker = null
                            }
                        }
                        // Mode handling runs last so that Follow centers on the marker positions
                        // just set.
                        applyMapMode(mapUiState)
                    }
                }
                launch {
                    // The pause location is shown as a dot on the mobile device layer and removed
                    // when the location is null.
                    mapViewModel.pauseMarkerFlow.collect { markerState ->
                        markerState.pauseLocation.let { location ->
                            if (location != null) {
                                (targetMarker?.apply {
                                    position = location
                                } ?: run {
                                    targetMarker = mapEngine.addMarker(
                                        MarkerOptions(location,
                                            bitmapDescriptor = BitmapDescriptor(
                                                resourceId = R.drawable.dot,
                                            ),
                                            order = LayerIndex.MOBILE_DEVICE_MARKER.ordinal)
                                    )
                                })
                            } else {
                                targetMarker?.let { marker -> mapEngine.removeMarker(marker) }
                                targetMarker = null
                            }
                        }
                    }
                }
                launch {
                    // Mission points go to updateMissionOverlay on each emission.
                    mapViewModel.pointListFlow.collect { pointState ->
                        updateMissionOverlay(pointState)
                    }
                }
                launch {
                    // Draws a yaw line from the drone marker toward the debug direction. The line
                    // is built in screen space and converted back to map coordinates.
                    mapViewModel.debugStateFlow.collect { debugState ->
                        val droneDirection = debugState.directionVector()
                        // The direction is scaled by 30 screen units, so for a unit direction the
                        // line ends 30 units from the drone on screen.
                        val dirVector = droneDirection?.let { it * 30.0 }
                        // The map bearing is negated and converted to radians for rotateZ; a
                        // bearing of 90 degrees gives about -1.571.
                        dirVector?.rotateZ(Math.toRadians(-mapViewModel.mapBearing))
                        // Stays false unless a line is drawn this round: no direction, no drone
                        // marker or an off-screen drone all lead to the removal below.
                        var yawLinePresent = false
                        dirVector?.let { dir ->
                            droneMarker?.let { marker ->
                                val dronePos = mapEngine.toScreenPoint(marker.position)
                                // -1 marks a position that is off screen
                                if (!(dronePos.x == -1.0 || dronePos.y == -1.0)) {
                                    // The end point is the drone's screen point plus the scaled
                                    // direction's x and y, converted back to a map position.
                                    val yawDirPoint = mapEngine.toLatLng(
                                        dronePos + Vector2(dir.x, dir.y)
                                    )
                                    (yawLine?.apply {
                                        addMarkers(listOf(marker.position, yawDirPoint))
                                    } ?: run {
                                        yawLine = mapEngine.createMarkerGroup(PolylineOptions(
                                            listOf(marker.position, yawDirPoint),
                                            LayerIndex.YAW_MARKER.ordinal,
                                            Color.MAGENTA,
                                            width = 4.0,
                                        ))
                                    })
                                    yawLinePresent = true
                                }
                            }
                        }
                        if (!yawLinePresent) {
                            yawLine?.let { line ->
                                mapEngine.removeMarkerGroup(line)
                                yawLine = null
                            }
                        }
                        // The debug target location is shown as a hollow dot on the yaw layer,
                        // created, moved or removed as the other markers are.
                        debugState.targetLocation().let { location ->
                            when {
                                location != null -> {
                                    (yawMarker?.apply {
                                        position = location
                                    } ?: run {
                                        yawMarker = mapEngine.addMarker(
                                            MarkerOptions(
                                                location,
                                                bitmapDescriptor = BitmapDescriptor(
                                                    resourceId = R.drawable.dot_hollow,
                                                ),
                                                order = LayerIndex.YAW_MARKER.ordinal)
                                        )
                                    })
                                }
                                else -> {
                                    yawMarker?.let { marker -> mapEngine.removeMarker(marker) }
                                    yawMarker = null
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs when the map reports loaded. The saved region is applied first, unforced, and then the
     * collectors and callbacks start.
     */
    private fun onMapLoaded() {
        Log.d(TAG, "MAP LOADED")
        restoreVisibleRegion(false)
        registerUiStateListener()
        registerMapListeners()
    }

    /**
     * Detaches the loaded, click, long click, camera, zoom, marker click, drag and rotation
     * callbacks so that the map does not call into a view that is gone.
     */
    private fun clearMapListeners() {
        mapEngine.setOnMapLoaded(null)
        mapEngine.setOnMapClickListener(null)
        mapEngine.setOnMapLongClick(null)
        mapEngine.setOnCameraMove(null)
        mapEngine.setOnZoomLevel(null)
        mapEngine.setOnMarkerClick(null)
        mapEngine.setOnMarkerDragListener(null)
        mapEngine.setOnRotationListener(null)
    }

    /**
     * No region is saved before the first pause, so the first load leaves the camera as it is.
     */
    private fun restoreVisibleRegion(force: Boolean) {
        visibleRegion?.let {
            Log.d(TAG, "restoring visible region")
            mapEngine.setVisibleRegion(it, force)
        }
    }

    /**
     * Saved only while the map view is shown, so a map made invisible in full screen keeps the
     * previous region.
     */
    private fun saveVisibleRegion() {
        if (mapView.isShown) {
            Log.d(TAG, "saving visible region")
            visibleRegion = mapEngine.getVisibleRegion()
        }
    }

    /**
     * Builds the two padding lists from the selected index value plus the edit text height and 32
     * dp. For example, a value of 0, an edit text height of 120 and 32 dp at 84 gives 204 in the
     * second and fourth entries. The side-sheet list replaces the fourth entry with the side sheet
     * height plus 32 dp.
     */
    private fun computePadding() {
        val selectedHeight = mapViewModel.selectedIndexFlow.value +
                resources.getDimension(R.dimen.edittext_height).toInt() +
                MathUtils.dpToPx(resources, 32f)
        val largePadding = listOf(LARGE_PADDING, selectedHeight, SIDE_SHEET_PADDING, selectedHeight)
        val sideSheetHeight = resources.getDimension(R.dimen.mission_list_side_sheet_height).toInt() +
                MathUtils.dpToPx(resources, 32f)
        val largeSideSheetPadding = listOf(LARGE_PADDING, selectedHeight, SIDE_SHEET_PADDING, sideSheetHeight)

        largeMapPadding = largePadding
        largeMapSideSheetPadding = largeSideSheetPadding
    }

    /**
     * Swaps the container between the full-screen size and the live map width and height. It then
     * relayouts, so the map is rebuilt at the new size and the controls and icon reflect
     * fullScreen.
     */
    private fun onMapSizeToggled(view: View) {
        fullScreen = !fullScreen
        val container = requireView().parent as FragmentContainerView
        (container.layoutParams as ConstraintLayout.LayoutParams).let { layout ->
            layout.width = container.resources.getDimension(
                if (fullScreen) R.dimen.live_fs_map_size else R.dimen.live_map_width).toInt()
            layout.height = container.resources.getDimension(
                if (fullScreen) R.dimen.live_fs_map_size else R.dimen.live_map_height).toInt()
            container.layoutParams = layout
            relayoutFragment()
        }
    }

    private fun onRecenterClicked(view: View) {
        mapViewModel.toggleFollowMode()
    }

    /**
     * Routes map interaction to the view model. Marker callbacks find a marker's point id by
     * scanning markers for an equal value, which yields null for markers not in it, such as home
     * or drone.
     */
    private fun registerMapListeners() {
        mapEngine.apply {
            setOnMapClickListener { loc ->
                Log.d(TAG, "on map click")
                // A plain click adds a waypoint at the clicked location.
                mapViewModel.addWaypointAt(loc)
                true
            }
            setOnMapLongClick { loc ->
                Log.d(TAG, "on map long click")
                true
            }
            setOnCameraMove {
            }
            setOnZoomLevel {
                // The zoom value is truncated to an integer, so 14.8 is passed as 14.
                mapViewModel.onMapModeChanged(it.toInt())
            }
            setOnMarkerClick { marker ->
                Log.d(TAG, "on marker click")
                mapViewModel.selectPointById(markers.filter { it.value == marker }.keys.firstOrNull())
                true
            }
            // Home drags go to onHomeMarkerDrag with the drag state, and mission marker drags
            // update that point's position. Drags of markers absent from markers are ignored.
            setOnMarkerDragListener { marker, state, pos ->
                if (marker == homeMarker) {
                    mapViewModel.onHomeMarkerDrag(state, pos)
                } else {
                    markers.filter { it.value == marker }
                        .keys
                        .firstOrNull()?.let { pointId ->
                            mapViewModel.updatePointPosition(pointId, pos)
                        }
                }
            }
            setOnRotationListener { angle ->
                mapViewModel.onMapBearingChanged(angle)
            }
            setOnDistanceListener { distance ->
                mapViewModel.setZoomLevel(distance)
            }
        }
    }

    /**
     * Saves the camera for onSheetStateChanged to restore, then fits the mission with the
     * side-sheet padding.
     */
    fun rememberCameraState() {
        cameraState = mapEngine.cameraState
        updateMapPadding(true)
    }

    /**
     * Hiding the sheet restores the remembered camera if there is one, otherwise refits the
     * mission, and clears the selection in both cases. Other states are only recorded for
     * updateMapPadding.
     */
    fun onSheetStateChanged(stateIn: Int) {
        sheetState = stateIn
        if (stateIn == BottomSheetBehavior.STATE_HIDDEN) {
            cameraState?.let {
                mapEngine.setCameraState(it, true)
            } ?: run {
                updateMapPadding()
            }
            mapViewModel.clearSelection()
        }
    }

}
