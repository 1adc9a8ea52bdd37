/*
 * Holds the map screen's state in several state flows (map, pause marker, selected point, point
 * list, debug), each exposed to the UI through a read-only view. Construction starts collectors
 * for flight, heading, units, location, map type, overlay and home location, and onDroneSdkInit
 * adds collectors for controller state, telemetry, drone position and compass. Editing calls
 * change the repository's current flight, recompute its trajectory with a default drone model and
 * then call rebuildPointList. That call turns the flight's POIs, sampled path and segments into
 * markers and polyline points. Selection looks ids up in that marker list, so it only sees points
 * present after the latest rebuild.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import com.mibelio.litchipilot.data.FlightStateRepository
import com.mibelio.litchipilot.data.FlightsRepository
import com.mibelio.litchipilot.data.LocationRepository
import com.mibelio.litchipilot.data.MissionMode
import com.mibelio.litchipilot.data.CompassRepository
import com.mibelio.litchipilot.data.PreferenceRepository
import com.mibelio.litchipilot.data.RemoteControllerRepository
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.data.defs.LCDroneModel
import com.mibelio.litchipilot.data.defs.LCParseFlight
import com.mibelio.litchipilot.flightcontroller.LitchiFlightControllerProvider
import com.mibelio.litchipilot.flightcontroller.components.LFCAltitudeMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPathMode
import com.mibelio.litchipilot.ui.map.DragState
import com.mibelio.litchipilot.util.CoordinateConverter
import com.mibelio.litchipilot.util.MathUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import geometry.Vector3
import app.trajectory.BezierCurve

/**
 * Hilt supplies every repository; the collector functions below are handed this view model itself,
 * and its internal members are visible to code in the same module.
 */
@HiltViewModel
class MapViewModel @Inject constructor(
    private val fcRepository: FlightStateRepository,
    private val rcRepository: RemoteControllerRepository,
    internal val locationRepository: LocationRepository,
    internal val flightsRepository: FlightsRepository,
    internal val preferenceRepository: PreferenceRepository,
    internal val compassRepository: CompassRepository,
    private val lfcProvider: LitchiFlightControllerProvider,
) : ViewModel() {
    private val tag = MapViewModel::class.simpleName

    /**
     * Every change goes through update with copy, so fields not named in a call keep their current
     * values.
     */
    internal val mapStateFlow = MutableStateFlow(MapUiState())
    val mapStateFlowReadOnly = mapStateFlow.asStateFlow()


    internal val pauseMarkerFlow = MutableStateFlow(MarkerUIState())
    val pauseMarkerFlowReadOnly = pauseMarkerFlow.asStateFlow()

    internal val selectedPointFlow = MutableStateFlow(SelectedPointState())
    val selectedPointFlowReadOnly = selectedPointFlow.asStateFlow()

    internal val pointListFlow = MutableStateFlow(PointsUIState())
    val pointListFlowReadOnly = pointListFlow.asStateFlow()

    internal val debugStateFlow = MutableStateFlow(MapDebugState())
    val debugStateFlowReadOnly = debugStateFlow.asStateFlow()

    /**
     * Holds the pending delayed rebuild started by onMapBearingChanged, so a newer bearing can
     * cancel it.
     */
    var bearingJob : Job? = null
    private var cancelJob : Job? = null

    /**
     * Set only through setSelectedIndex; getSelectedIndexFlow hands it out typed as StateFlow, so
     * callers get a read-only type.
     */
    internal val selectedIndexFlow = MutableStateFlow(0)
    private val selectedIndexFlowReadOnly: StateFlow<Int> = selectedIndexFlow
    fun getSelectedIndexFlow() = selectedIndexFlowReadOnly


    /**
     * Last bearing passed to onMapBearingChanged; rebuildPointList subtracts it from waypoint
     * headings to turn marker icons. mapZoom is stored by setZoomLevel.
     */
    var mapBearing : Double = 0.0
    var mapZoom : Double = 0.0

    /**
     * Each collector gets its own child coroutine because collect suspends while its flow runs, so
     * collecting in sequence would stall after the first; all stop when viewModelScope is
     * cancelled.
     */
    init {
        viewModelScope.launch {
            launch { collectCurrentFlight() }
            launch { collectPhoneAzimuth() }
            launch { collectUnitsPreference() }
            launch { collectPhoneLocation() }
            launch { collectMapTypePreference() }
            launch { collectSelectedPoint() }
            launch { collectHomeLocation() }

        }
    }

    /**
     * POIs are shown as negative numbers from -1 (index 0 gives "-1", index 2 gives "-3"), other
     * points as their plain index, and no selection gives an empty string.
     */
    fun getSelectedPointIdText(): String {
        val point = selectedPointFlowReadOnly.value.point ?: return ""
        return when (point.type) {
            UIMapPointType.POI -> (-(point.index + 1)).toString()
            else -> point.index.toString()
        }
    }

    private suspend fun collectCurrentFlight() = collectFlight(this)
    private suspend fun collectPhoneAzimuth() = collectHeading(this)
    private suspend fun collectUnitsPreference() = collectUnits(this)
    private suspend fun collectPhoneLocation() = collectLocation(this)
    private suspend fun collectMapTypePreference() = collectMapType(this)
    private suspend fun collectSelectedPoint() = collectOverlayState(this)
    /**
     * Invalid home values are skipped rather than cleared, so the last valid home stays on the
     * map.
     */
    private suspend fun collectHomeLocation() {
        // The drone's home point, once it is known
        fcRepository.homeLocation.collect { home ->
            if (MathUtils.isValidLocation(home)) mapStateFlow.update { it.copy(homeLocation = home) }
        }
    }


    private var droneInitJob : Job? = null

    /**
     * These collectors are separate from init; each call launches another full set of them.
     */
    fun onDroneSdkInit() {
        viewModelScope.launch {
            launch { collectControllerFlightState() }
            launch { collectControllerDebugData() }
            launch { collectDroneLocation() }
            launch { collectDroneCompassHeading() }
        }
    }

    /**
     * collectLatest cancels work on the previous controller when the provider emits a new one, so
     * only the current controller feeds state and telemetry.
     */
    private suspend fun collectControllerFlightState() =
        lfcProvider.controllerFlow.collectLatest { controller -> collectControllerState(controller, this) }
    private suspend fun collectControllerDebugData() =
        lfcProvider.controllerFlow.collectLatest { controller -> controller.debugData.collect(TelemetryCollector(this)) }
    /**
     * Unlike the home location, an invalid fix clears the drone marker instead of keeping the last
     * position.
     */
    private suspend fun collectDroneLocation() {
        // The drone's position; none until it has a valid fix
        fcRepository.droneLocation.collect { location ->
            mapStateFlow.update { it.copy(droneLocation = location.takeIf { MathUtils.isValidLocation(it) }) }
        }
    }
    private suspend fun collectDroneCompassHeading() {
        fcRepository.compassHeading.collect { heading -> mapStateFlow.update { it.copy(droneCompassHeading = heading) } }
    }

    /**
     * Ignored while disconnected. The marker follows every drag event locally, but the position is
     * sent to the drone only on Ended; a non-null callback result then reloads the repository's
     * home value, and a null result leaves the dragged position shown.
     */
    fun onHomeMarkerDrag(dragState: DragState, pos: Location2) {
        val isConnected = fcRepository.isConnected.value
        if (!isConnected) return
        mapStateFlow.update {
            it.copy(
                homeLocation = pos
            )
        }
        when (dragState) {
            DragState.Started -> {
            }
            DragState.Moving -> {
            }
            DragState.Ended -> {
                viewModelScope.launch {
                    fcRepository.setHomeLocation(pos) { set ->
                        if (set != null) {
                            mapStateFlow.update { it.copy(homeLocation = fcRepository.homeLocation.value )}
                        }
                    }
                }
            }
        }

    }

    /**
     * Debounces rebuilds: each call cancels the pending job, so a burst of bearing changes (say
     * one every 16 ms) rebuilds once, 100 ms after the last. The rebuild is needed because marker
     * rotation depends on mapBearing.
     */
    fun onMapBearingChanged(bearing: Double) {
        mapBearing = bearing
        bearingJob?.cancel()
        bearingJob = viewModelScope.launch {
            delay(100)
            if (flightsRepository.currentFlight != null)
                rebuildPointList()
        }
    }

    /**
     * Follow switches to Rotate; Rotate or Manual switches to Follow.
     */
    fun toggleFollowMode() {
        val target = if (mapStateFlowReadOnly.value.mapMode == LCMapMode.Follow)
            LCMapMode.Rotate else LCMapMode.Follow
        setMapMode(target)
    }


    /**
     * Lowers the resetMapBearing flag, which setMapMode raises on entering Follow, after a 200 ms
     * delay.
     */
    fun cancelResetMapBearing() {
        viewModelScope.launch {
            delay(200)
            mapStateFlow.update {
                it.copy(
                    resetMapBearing = false
                )
            }
        }
    }

    fun setZoomLevel(zoom: Double) {
        mapZoom = zoom
    }

    /**
     *  Notify viewmodel of interactions by the user
     */
    fun onMapModeChanged(reason: Int) {
        // Only reason 0 while in Follow switches to Manual; any other reason or mode leaves the
        // mode as it is.
        if (reason == 0 && mapStateFlowReadOnly.value.mapMode == LCMapMode.Follow)
            setMapMode(LCMapMode.Manual)
    }

    /**
     * Clears only the initMapZoom flag; all other map state is kept.
     */
    fun clearMapOverlay() {
        mapStateFlow.update {
            it.copy(
                initMapZoom = false
            )
        }
    }

    fun selectPointById(pointId: String?) {
        selectPoint(pointId)
    }

    /**
     * Clears only the loading flag.
     */
    fun resetMapState() {
        mapStateFlow.update {
            it.copy(
                isMissionLoading = false
            )
        }
    }

    /**
     * idx is a position in the combined marker list (POIs, then waypoints, then distance
     * overlays), not a waypoint number; an out-of-range idx is ignored.
     */
    fun selectPointAt(idx: Int) {
        val flight = pointListFlowReadOnly.value.points
        if (idx in flight.indices) selectPoint(flight[idx].id)
    }

    fun clearSelection() {
        selectPoint(null)
    }

    /**
     * Distance overlays are skipped. With nothing selected currentIndex is -1, so the search
     * starts at 0 and picks the first POI or waypoint. Example: points [P0, W0, W1, D0] with W1
     * selected gives sub [D0], no match, and the selection stays.
     */
    fun selectNextPoint() {
        val points = pointListFlowReadOnly.value.points
        val currentIndex = points.indexOfFirst { it.id == selectedPointFlowReadOnly.value.point?.id }

        if (currentIndex < points.lastIndex) {
            val sub = points.subList(currentIndex + 1, points.size)
            val nextOffset = sub
                .indexOfFirst { it.type != UIMapPointType.DistanceOverlay }

            if (nextOffset >= 0) {
                selectPoint(points[currentIndex + 1 + nextOffset].id)
            }
        }
    }

    /**
     * With nothing selected currentIndex is -1 and nothing happens. Example: points [P0, W0, W1]
     * with W0 selected searches [P0] and selects P0.
     */
    fun selectPreviousPoint() {
        val points = pointListFlowReadOnly.value.points
        val currentIndex = points.indexOfFirst { it.id == selectedPointFlowReadOnly.value.point?.id }

        if (currentIndex >= 1) {
            val nextPrevIndex = points.subList(0, currentIndex)
                .indexOfLast{ it.type != UIMapPointType.DistanceOverlay }

            if (nextPrevIndex >= 0){
                selectPoint(points[nextPrevIndex].id)
            }
        }
    }

    /**
     * Only state 2 with no current selection moves to the first selectable point.
     */
    fun selectNextPointIfNoneSelected(state: Int) {
        if (state == 2 && selectedPointFlowReadOnly.value.point == null)
            selectNextPoint()
    }

    /**
     * Only in Edit mode, and only with a current flight, is the waypoint with this id removed.
     */
    fun onPointEdited(pointId: String) {
        if (flightsRepository.missionMode.value == MissionMode.Edit) {
            val flight = flightsRepository.currentFlight ?: return

            flight.removeWaypoint(pointId)
            // The path is worked out again, so the markers, which follow it, show the change.
            flight.computeTrajectory(LCDroneModel())
            rebuildPointList()
        }
    }


    /**
     * Clears the selection first, then empties the marker list, path and counts.
     */
    fun reset() {
        Log.d(tag, "mapVM.reset() called")
        selectPoint(null)
        pointListFlow.update { it.copy(points = listOf(), linePts = listOf(), numPois = 0, numWaypoints = 0)}
    }

    /**
     *  Update map to select a point
     */
    fun selectPoint(pointId: String?) {
        Log.d(tag, "selectPoint $pointId")
        // Becomes true only when selection state is written. Every other path (null or unknown id,
        // no flight, overlay type, stale index) clears just the point, and the other fields keep
        // their old values.
        var selected = false
        if (pointId != null) {
            val flight = pointListFlowReadOnly.value.points
            val index = flight.indexOfFirst { it.id == pointId }
            if (index != -1) {
                flight[index].apply {
                    // Both flags ignore distance overlays; overlays come after all waypoints, so
                    // the final waypoint counts as isLast.
                    val isFirst =
                        index == 0 || flight.subList(0, index).indexOfFirst { it.type != UIMapPointType.DistanceOverlay } == -1
                    val isLast =
                        index == flight.lastIndex || flight.subList(index + 1, flight.size)
                            .indexOfFirst { it.type != UIMapPointType.DistanceOverlay } == -1
                    val lcFlight = flightsRepository.currentFlight
                    if (lcFlight != null) {
                        val isAgl: Boolean = lcFlight.altitudeMode == LFCAltitudeMode.AboveGround
                        when (type) {
                            UIMapPointType.Waypoint,
                            UIMapPointType.Helix -> {
                                // this.index is the marker's position within waypoints or pois,
                                // not within the combined list; getOrElse yields null when that
                                // list has shrunk, leaving the selection cleared.
                                lcFlight.waypoints.getOrElse(this.index) { null }?.also { wp ->
                                    selectedPointFlow.update {
                                        // Each setting shows the waypoint's own value when its
                                        // custom flag is set, otherwise the flight default.
                                        // poiIndex is 1-based, -1 means no target, and a target
                                        // missing from pois gives 0.
                                        it.copy(
                                            pointRawIndex = index,
                                            point = flight[index],
                                            isFirst = isFirst,
                                            isLast = isLast,
                                            altitudeVal = if (wp.customAltitude) wp.altitudeSetting else lcFlight.altitude,
                                            isAGL = isAgl,
                                            speedVal = if (wp.customSpeed) wp.speed else lcFlight.speedBase,
                                            poiIndex = if (wp.targetPoi != null) 1+lcFlight.pois.indexOf(wp.targetPoi) else -1,
                                            poiMode = wp.poiMode,
                                            helixRevolutionCount = wp.helixRevolutionCount,
                                            headingMode = if (wp.customHeading) wp.headingMode else lcFlight.headingMode,
                                            headingAngle = wp.heading,
                                            transitionDirection = wp.transitionDirection,
                                            gimbalPitchMode = if (wp.customGimbalPitch) wp.gimbalPitchMode else lcFlight.gimbalPitchMode,
                                            gimbalPitchAngle = wp.gimbalPitch,
                                            captureIntervalVal = if (wp.customPhotoInterval) wp.photoIntervalValue else lcFlight.photoIntervalValue,
                                            captureIntervalMode = if (wp.customPhotoInterval) wp.photoIntervalMode else lcFlight.photoIntervalMode,
                                            actions = wp.actions,
                                        )
                                    }
                                    selected = true
                                }
                            }
                            UIMapPointType.POI -> {
                                // Only position and altitude fields are written for a POI;
                                // waypoint-only fields keep their previous values.
                                lcFlight.pois.getOrElse(this.index) { null }?.also { wp ->
                                    selectedPointFlow.update {
                                        it.copy(
                                            pointRawIndex = index,
                                            point = flight[index],
                                            isFirst = isFirst,
                                            isLast = isLast,
                                            altitudeVal = wp.altitudeSetting,
                                            isAGL = isAgl,
                                        )
                                    }
                                    selected = true
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        }

        if (!selected) {
            selectedPointFlow.update { it.copy(point = null) }
        }
    }

    fun setSelectedIndex(idx: Int) {
        selectedIndexFlow.value = idx
    }

    /** The left margin of the main screen's left buttons, in pixels, as last laid out. */
    var leftButtonsMargin = 0
        private set

    fun setLeftButtonsMargin(margin: Int) {
        leftButtonsMargin = margin
    }

    /**
     * Follow raises resetMapBearing; every other mode lowers it.
     */
    fun setMapMode(mode: LCMapMode) {
        mapStateFlow.update {
            it.copy(mapMode = mode, resetMapBearing = mode == LCMapMode.Follow)
        }
    }

    /**
     * Works only in Edit mode with a current flight. A waypoint with a turn radius in
     * CurvedBeforeWaypoint mode, and with neighbours on both sides, has its dragged position
     * passed through a curve before storing; first and last waypoints are stored as dragged.
     */
    fun updatePointPosition(pointId: String, position: Location2) {
        if (flightsRepository.missionMode.value != MissionMode.Edit) return
        val flight = flightsRepository.currentFlight ?: return
        val poi = flight.pois.find { it.id == pointId }
        if (poi == null) {
            val curvedIdx = flight.waypoints.indexOfFirst { it.id == pointId }
            val curved = flight.waypoints[curvedIdx]
            var loc = position
            if (flight.pathMode == LFCPathMode.CurvedBeforeWaypoint &&
                curved.turnRadius > 0.0 &&
                curvedIdx >= 1 &&
                curvedIdx+1 < flight.waypoints.size) {
                // The local frame has the first waypoint as origin, and cosLat is passed to every
                // conversion in and out of it.
                val location = flightsRepository.currentFlight!!.waypoints[0].location
                val cosLat = CoordinateConverter.cosLatitude(location)

                val wayPrev = flight.waypoints[curvedIdx-1]
                val wayCurr = flight.waypoints[curvedIdx]
                val wayNext = flight.waypoints[curvedIdx+1]

                val prevPos = CoordinateConverter.geoToLocal(wayPrev.location, location, cosLat)
                val currPos = CoordinateConverter.geoToLocal(wayCurr.location, location, cosLat)
                val nextPos = CoordinateConverter.geoToLocal(wayNext.location, location, cosLat)
                val locPos = CoordinateConverter.geoToLocal(loc, location, cosLat)
                // The curve runs from a point turnRadius toward the previous waypoint, through the
                // current waypoint, to a point turnRadius toward the next; blendPoint of the
                // dragged position at 0.5 gives the stored location.
                val curve = BezierCurve.fromPoints(
                    Vector3.moveTowards(currPos, prevPos, wayCurr.turnRadius),
                    currPos,
                    Vector3.moveTowards(currPos, nextPos, wayCurr.turnRadius))

                loc = CoordinateConverter.localToGeo(curve.blendPoint(locPos, 0.5),location,cosLat)
            }
            flight.updateWaypointPosition(pointId, loc)

        } else
            flight.updatePoiLocation(poi.id, position)
        // Recomputing and rebuilding keeps markers and the path in step with the edited flight.
        flight.computeTrajectory(LCDroneModel())
        rebuildPointList()
    }

    /**
     * Unlike updatePointPosition, no curve adjustment is made, and POIs and waypoints are set
     * through different flight methods.
     */
    fun updatePointOrAdd(pointId: String, position: Location2) {
        if (flightsRepository.missionMode.value != MissionMode.Edit) return
        val flight = flightsRepository.currentFlight ?: return

        val poi = flight.pois.find { it.id == pointId }
        if (poi != null)
            flight.updatePoiPosition(pointId, position)
        else
            flight.setWaypointPosition(pointId, position)
        flight.computeTrajectory(LCDroneModel())
        rebuildPointList()
    }

    /**
     * Builds POI markers numbered from 0, then waypoint markers in sample order, then one distance
     * overlay per segment. Every sample location goes into the path polyline. The flight's lists
     * are first copied with toList.
     */
    fun rebuildPointList() {
        val flight: LCParseFlight = flightsRepository.currentFlight ?: return
        val mCombo = ArrayList<UIMapPoint>()
        val wpMarkers = ArrayList<Location2>()

        val waypoints = flight.waypoints.toList()
        val pois = flight.pois.toList()
        val samples = flight.samples.toList()
        val segments = flight.segments.toList()

        var idx = 0

        for (poi in pois) {
            mCombo.add(
                UIMapPoint(
                id = poi.id,
                type = UIMapPointType.POI,
                selected = poi.id == selectedPointFlowReadOnly.value.point?.id,
                index = idx++,
                highlightOverlay = flight.altitudeMode == LFCAltitudeMode.AboveGround,
                pos = poi.location) )
        }

        // Restarts the counter so waypoint markers number from 0, separately from POIs.
        idx = 0

        // build an array full of GPS locations so we can create the Path
        for (cp in samples) {
            wpMarkers.add(cp.loc)

            // The nth sample flagged as a waypoint is paired with waypoints[n], and its marker
            // sits at the sample location.
            if (cp.isWaypoint) {
                val wp = waypoints[idx]
                // A waypoint is drawn as a helix when the segment at the same index is a helix.
                val wpType = if (idx < segments.size && segments[idx].isHelix) UIMapPointType.Helix else UIMapPointType.Waypoint
                mCombo.add(UIMapPoint(
                    id = wp.id,
                    type = wpType,
                    selected = wp.id == selectedPointFlowReadOnly.value.point?.id,
                    index = idx++,
                    highlightOverlay = flight.altitudeMode == LFCAltitudeMode.AboveGround,
                    pos = cp.loc,
                    rotation = MathUtils.normalizeDegrees360(wp.heading - mapBearing)
                ) )
            }
        }


        // Overlays carry the segment id and distance at the segment midpoint; the next and
        // previous selection calls skip them.
        segments.forEach {
            mCombo.add(
                UIMapPoint(
                id = it.id,
                type = UIMapPointType.DistanceOverlay,
                distance = it.distance,
                pos = it.midLoc
            )
            )
        }

        // Selected flags above come from the selection at rebuild time.
        pointListFlow.update {
            it.copy(
                points = mCombo,
                linePts = wpMarkers,
                numPois = pois.size,
                numWaypoints = waypoints.size
            )
        }
    }

    /**
     * There is no mission mode check here; apply returns the flight, so the elvis return is taken
     * only when there is no current flight.
     */
    private fun addPoiAt(location: Location2) {
        flightsRepository.currentFlight?.apply {
            addPoi(location)
            computeTrajectory(LCDroneModel())
        } ?: return // can't add poi without a flight
        rebuildPointList()
    }

    /**
     * Only in Edit mode; with no current flight nothing is added and no rebuild happens.
     */
    fun addWaypointAt(loc: Location2) {
        if (flightsRepository.missionMode.value != MissionMode.Edit) return
        flightsRepository.currentFlight?.apply {
            addWaypoint(loc)
            computeTrajectory(LCDroneModel())
        } ?: return // can't add waypoint without a flight
        rebuildPointList()
    }

}
