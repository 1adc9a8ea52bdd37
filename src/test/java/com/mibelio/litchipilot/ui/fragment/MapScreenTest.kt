/*
 * Drives MainActivity's map fragment under Robolectric. Each test calls open(), which starts the
 * main screen through MainScreenStart and waits until the Mapbox style is loaded and the MapView
 * has a width. The test then acts through synthetic touch events or view-model calls and polls
 * with waitFor until the map's sources or camera match. Markers are read back from the GeoJSON
 * source behind every SymbolLayer, so a check passes only once the style itself shows the change,
 * not just the view model. tearDown ends the screens and the test graph after every test,
 * including failed ones.
 */
package com.mibelio.litchipilot.ui.fragment

import com.mibelio.litchipilot.ui.activity.MainScreenStart.waitFor
import com.mibelio.litchipilot.ui.activity.MainScreenStart
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.MissionMode
import com.mibelio.litchipilot.data.PreferenceRepository
import com.mibelio.litchipilot.data.TestGraph
import com.mibelio.litchipilot.data.defs.LCMapType
import com.mibelio.litchipilot.data.defs.LCParseFlight
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.dronesdk.TestAircraft
import com.mibelio.litchipilot.flightcontroller.components.LFCAltitudeMode
import com.mibelio.litchipilot.flightcontroller.components.LFCFinishAction
import com.mibelio.litchipilot.flightcontroller.components.LFCGimbalPitchMode
import com.mibelio.litchipilot.flightcontroller.components.LFCHeadingMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPathMode
import com.mibelio.litchipilot.ui.activity.MainActivity
import com.mibelio.litchipilot.ui.viewmodel.LCMapMode
import com.mibelio.litchipilot.ui.viewmodel.MapViewModel
import com.parse.ParseUser
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.v5.et.create
import dji.v5.et.get
import dji.v5.et.set
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.time.Duration
import kotlin.math.abs

/**
 * The map screen in MainActivity (with a logged-in user, as the launcher starts it), on the stand-in drone
 * and the stand-in map: markers, the mission overlay, taps and drags on the map, the map's modes
 * and types, and the camera kept while the side sheet is open.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h700dp-land")
class MapScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set only by open(), so vm, fragment and map throw UninitializedPropertyAccessException if a
     * test reads them before calling it.
     */
    private lateinit var host: MainActivity

    /**
     * Runs after a failing test too, so the screens and scopes of one test never run on into the
     * next.
     */
    @After
    fun tearDown() = MainScreenStart.end()

    private fun open() {
        host = MainScreenStart.start()
        // The style is needed by markers() and style. A non-zero width is needed because
        // pixelForCoordinate and coordinateForPixel only give usable pixels once the map has been
        // laid out.
        waitFor { mapboxMap.getStyle() != null && map.width > 0 }
    }

    /**
     * Scoped to the activity, so every read returns the same MapViewModel for as long as host
     * lives.
     */
    private val vm get() = ViewModelProvider(host)[MapViewModel::class.java]
    private val fragment get() = host.binding.secondFragmentContainer.getFragment<MapFragment>()
    /**
     * Assumes the MapView is the first child of the fragment's root view; the cast throws if the
     * layout puts anything before it.
     */
    private val map get() = (fragment.requireView() as ViewGroup).getChildAt(0) as MapView
    private val mapboxMap get() = map.mapboxMap
    /**
     * Throws if read before a style is loaded, which open() waits for.
     */
    private val style get() = mapboxMap.getStyle()!!

    /** Where the marker icons stand. */
    private fun markers() = style.layers.filterIsInstance<SymbolLayer>()
        .mapNotNull { (style.getSource(it.sourceId) as GeoJsonSource).geometry as? Point }

    /**
     * Both axes must agree within 1e-6 degrees, about 0.11 m of latitude, so a marker a few
     * centimetres off still counts. A whole metre off does not.
     */
    private fun near(p: Point, l: Location2) = abs(p.latitude() - l.latitude) < 1e-6 && abs(p.longitude() - l.longitude) < 1e-6
    private fun markerAt(l: Location2) = markers().any { near(it, l) }
    /**
     * Point.fromLngLat takes longitude first, the reverse of Location2's order.
     */
    private fun pixel(l: Location2) = mapboxMap.pixelForCoordinate(Point.fromLngLat(l.longitude, l.latitude))
    /**
     * The inverse of pixel(): the drag tests use it to predict where a dropped finger lands on the
     * map.
     */
    private fun location(p: ScreenCoordinate) = mapboxMap.coordinateForPixel(p).let { Location2(it.latitude(), it.longitude()) }

    /** A mission of three waypoints and a point of interest, made current as the mission browser does. */
    private fun loadMission(): LCParseFlight {
        // Signs up a user again, as MainScreenStart.start does, before the flight is created and
        // saved.
        ParseUser().apply { username = "pilot"; setPassword("pw") }.signUpInBackground { }
        val flight = LCParseFlight.create("Mission")
        val repo = vm.flightsRepository
        // An empty collector on the test graph's scope keeps a subscriber on localFlights while
        // the test polls its value. It lives until that scope is reset in tearDown.
        TestGraph.scope.launch { repo.localFlights.collect { } }
        // runBlocking makes sure the cache file and the repository record are both written before
        // the polling starts.
        runBlocking { flight.saveToCacheFile(missionFile()); repo.saveFlight(flight) }
        waitFor { repo.localFlights.value.isNotEmpty() }
        repo.setCurrentMission(flight.getLocalId())
        // Three is the waypoint count written by missionFile, so this waits until the whole file
        // has been parsed into the point list.
        waitFor { vm.pointListFlow.value.numWaypoints == 3 }
        // Waits for a marker at every waypoint and POI, four markers for this file, so that taps
        // and drags after it hit drawn icons.
        waitFor { repo.currentFlight!!.let { f -> f.waypoints.all { markerAt(it.location) } && f.pois.all { markerAt(it.location) } } }
        return repo.currentFlight!!
    }

    // a version-11 mission file: three waypoints 30 m up, the second aiming at the POI
    private fun missionFile(): ByteArray = ByteArrayOutputStream().also { DataOutputStream(it).apply {
        writeInt(LCParseFlight.SIGNATURE_LCHM)
        writeInt(LFCHeadingMode.POI.value); writeInt(LFCFinishAction.NoAction.value); writeInt(LFCPathMode.StraightLines.value)
        writeFloat(8f); writeFloat(12f); writeInt(0); writeShort(11); writeShort(0); writeFloat(0f); writeInt(0)
        writeInt(3)
        // Each pair is latitude then longitude, and every waypoint record is written with the same
        // field order.
        for ((lat, lng) in listOf(47.3 to 8.5, 47.301 to 8.502, 47.302 to 8.5)) {
            writeFloat(30f); writeInt(0); writeFloat(90f); writeFloat(0f); writeShort(0); writeShort(0)
            writeDouble(lat); writeDouble(lng); writeFloat(0f); writeInt(LFCGimbalPitchMode.Manual.value); writeInt(-30)
            writeInt(0); writeInt(0)
        }
        writeInt(1); writeDouble(47.301); writeDouble(8.499); writeFloat(2f)
        for (i in 0..2) { writeShort(LFCAltitudeMode.AboveTakeOff.value); writeFloat(30f); writeInt(if (i == 1) 0 else -1) }
        writeShort(LFCAltitudeMode.AboveTakeOff.value); writeFloat(2f)
        writeInt(8); writeInt(24); writeInt(0)
        writeFloat(0f); writeFloat(25f)
        repeat(3) { writeFloat(-1f); writeFloat(-1f) }
        writeFloat(3f); writeFloat(0f); writeFloat(0f)
    } }.toByteArray()

    /**
     * Each event has its down time equal to its event time and a single pointer. It is sent to the
     * MapView directly, without passing through the activity.
     */
    private fun touch(action: Int, at: ScreenCoordinate) {
        val now = SystemClock.uptimeMillis()
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.x.toFloat(), at.y.toFloat(), 0))
    }

    /**
     * Down and up have no time between them, so this is a tap rather than a long press. idle()
     * then runs the gesture callbacks the events queued.
     */
    private fun tap(at: ScreenCoordinate) {
        touch(MotionEvent.ACTION_DOWN, at)
        touch(MotionEvent.ACTION_UP, at)
        idle()
    }

    /** A long press on [from], then the finger moves to [to] and lifts. */
    private fun drag(from: ScreenCoordinate, to: ScreenCoordinate) {
        touch(MotionEvent.ACTION_DOWN, from)
        // Advancing the main looper's clock past the long-press timeout by 50 ms lets the long
        // press fire before the finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50L))
        touch(MotionEvent.ACTION_MOVE, to)
        touch(MotionEvent.ACTION_UP, to)
        idle()
    }

    /**
     * With no pause after the down event, the map takes the motion as a pan rather than a
     * long-press drag.
     */
    private fun swipe(from: ScreenCoordinate, to: ScreenCoordinate) {
        touch(MotionEvent.ACTION_DOWN, from)
        touch(MotionEvent.ACTION_MOVE, to)
        touch(MotionEvent.ACTION_UP, to)
        idle()
    }

    @Test
    fun phoneHomeAndDroneMarkersShowAndTheMapFollowsTheDrone() {
        // The drone is connected at 47.3, 8.5 before the screen opens, so it is already online
        // when the map first reads its state.
        TestAircraft.connectAndSimulate(Location2(47.3, 8.5))
        open()
        // Location updates are started before the fix is simulated, so the simulated GPS fix has a
        // listener to reach.
        vm.locationRepository.startLocationUpdates()
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 47.299; longitude = 8.498; accuracy = 3f; time = System.currentTimeMillis()
        })
        waitFor { vm.mapStateFlow.value.run { droneLocation != null && homeLocation != null && mobileDeviceLocation != null } }
        // The state is captured once, so the marker checks that follow look for these exact three
        // locations.
        val state = vm.mapStateFlow.value
        waitFor { markerAt(state.droneLocation!!) && markerAt(state.homeLocation!!) && markerAt(state.mobileDeviceLocation!!) }
        // The camera centre reaching the drone's location is what shows the map following the
        // drone.
        waitFor { near(mapboxMap.cameraState.center, vm.mapStateFlow.value.droneLocation!!) }
    }

    @Test
    fun missionWaypointsPoisAndPathShowWithTheirDistanceLabels() {
        open()
        val flight = loadMission()
        // Each segment's midLoc carries a marker of its own: the distance label.
        waitFor { flight.segments.all { markerAt(it.midLoc) } }
        // single() fails unless there is exactly one LineLayer. Only latitudes are compared, in
        // order, against the flight's samples.
        val path = style.layers.filterIsInstance<LineLayer>().single().let { (style.getSource(it.sourceId) as GeoJsonSource).geometry as LineString }
        assertEquals(flight.samples.map { it.loc.latitude }, path.coordinates().map { it.latitude() })
    }

    @Test
    fun tappingAMarkerSelectsItsPoint() {
        open()
        val waypoint = loadMission().waypoints[1]
        // Taps the pixel under the second waypoint's marker; the selection is matched by the
        // waypoint's id.
        tap(pixel(waypoint.location))
        waitFor { vm.selectedPointFlow.value.point?.id == waypoint.id }
    }

    @Test
    fun aWaypointIsAddedByATapDraggedAndRemoved() {
        open()
        val flight = loadMission()
        // Taps only add waypoints once the mission is in Edit mode.
        vm.flightsRepository.setMissionMode(MissionMode.Edit)
        // A point 60 px in from the map's left and bottom edges.
        val spot = ScreenCoordinate(60.0, map.height - 60.0)
        tap(spot)
        // The flight returned by loadMission is polled directly, so the new waypoint has to show
        // up in that same object's list.
        waitFor { flight.waypoints.size == 4 }
        val added = flight.waypoints.last()
        waitFor { markerAt(added.location) }

        // 150 px to the right and 80 px up from the tap.
        val to = ScreenCoordinate(spot.x + 150, spot.y - 80)
        drag(spot, to)
        val dropped = location(to)
        // added.location is read again on every poll, so this passes once the dragged waypoint
        // sits where the finger lifted.
        waitFor { near(Point.fromLngLat(added.location.longitude, added.location.latitude), dropped) && markerAt(dropped) }

        // The test expects this call, given the added waypoint's id, to remove it, taking the
        // count back to three.
        vm.onPointEdited(added.id)
        waitFor { flight.waypoints.size == 3 && !markerAt(dropped) }
    }

    @Test
    fun theHomePointIsDraggedAndSentToTheDrone() {
        TestAircraft.connectAndSimulate(Location2(47.3, 8.5))
        // The home point is set on the drone's key before open(), so the map has it from the
        // start.
        FlightControllerKey.KeyHomeLocation.create().set(LocationCoordinate2D(47.2995, 8.4995))
        open()
        waitFor { vm.mapStateFlow.value.homeLocation?.let { markerAt(it) } == true }
        // The target is worked out from the same camera before the drag, by the
        // pixel-to-coordinate mapping the drag will hit.
        val from = pixel(vm.mapStateFlow.value.homeLocation!!)
        val to = ScreenCoordinate(from.x + 120, from.y + 60)
        val target = location(to)
        drag(from, to)
        waitFor {
            // Reads the drone's home key, falling back to (0, 0) when it is unset. Polling
            // continues until the key holds the dropped location.
            FlightControllerKey.KeyHomeLocation.create().get(LocationCoordinate2D(0.0, 0.0))
                .let { near(Point.fromLngLat(it.longitude, it.latitude), target) }
        }
    }

    @Test
    fun theMapModeAndTheMapTypeSwitch() {
        open()
        // The first click is expected to give Rotate and the second Follow.
        val recenter = fragment.requireView().findViewById<View>(R.id.recenter_button)
        recenter.performClick()
        waitFor { vm.mapStateFlow.value.mapMode == LCMapMode.Rotate }
        recenter.performClick()
        waitFor { vm.mapStateFlow.value.mapMode == LCMapMode.Follow }
        // A quick pan from (300, 300) to (450, 380) takes the map out of Follow into Manual.
        swipe(ScreenCoordinate(300.0, 300.0), ScreenCoordinate(450.0, 380.0))
        waitFor { vm.mapStateFlow.value.mapMode == LCMapMode.Manual }

        // Writing the map type through a PreferenceRepository on the same application is enough
        // for the open map to restyle.
        val preferences = PreferenceRepository(app)
        preferences.setIntPref(PreferenceRepository.PREF_GENERAL_MAP_TYPE, LCMapType.Satellite.value.toInt())
        waitFor { mapboxMap.getStyle()?.styleURI == "" }
        // For Satellite the raster layer is visible; for Hybrid it is hidden, because the Mapbox
        // satellite-streets style draws the imagery itself.
        assertEquals(Visibility.VISIBLE, style.getLayer("map-raster-layer")!!.visibility)
        preferences.setIntPref(PreferenceRepository.PREF_GENERAL_MAP_TYPE, LCMapType.Hybrid.value.toInt())
        waitFor { mapboxMap.getStyle()?.styleURI == "mapbox://styles/mapbox/satellite-streets-v12" }
        assertEquals(Visibility.NONE, style.getLayer("map-raster-layer")!!.visibility)
    }

    @Test
    fun theCameraSavedBeforeTheSideSheetOpensIsRestoredTheSameWhenItCloses() {
        open()
        loadMission()
        // The camera is captured before rememberCameraState. The padding must then differ, showing
        // the sheet's padding was applied.
        val saved = mapboxMap.cameraState
        fragment.rememberCameraState()
        idle()
        assertTrue(saved.padding != mapboxMap.cameraState.padding)
        fragment.onSheetStateChanged(BottomSheetBehavior.STATE_HIDDEN)
        idle()
        val restored = mapboxMap.cameraState
        // Padding, centre, zoom and bearing are compared exactly, with no tolerance, so the
        // restore has to give back the very same values.
        assertEquals(saved.padding, restored.padding)
        assertEquals(listOf(saved.center.latitude(), saved.center.longitude(), saved.zoom, saved.bearing),
            listOf(restored.center.latitude(), restored.center.longitude(), restored.zoom, restored.bearing))
    }

    /**
     * Runs every main-looper task that is already due, without moving the looper's clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

}
