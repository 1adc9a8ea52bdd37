/*
 * Builds MainViewModel from the repositories held by TestGraph and checks what it shows and does.
 * The checks run against TestAircraft, Robolectric's sensor, location and looper shadows, a Parse
 * user signed up in the test, WorkManager and a MockWebServer. State is read through the view
 * model's StateFlows with a local waitFor. That waitFor advances the main looper by the real time
 * passed since its last pass, so coroutines resumed there and the aircraft's real-time clock move
 * together. Each test builds its own model, and tearDown cancels that model's scope, disconnects
 * the aircraft and then resets TestGraph.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.Manifest
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.mibelio.litchipilot.data.CompassRepository
import com.mibelio.litchipilot.data.DeviceAltitudeRepository
import com.mibelio.litchipilot.data.sync.FlightsSyncWorker
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.preference.PreferenceManager
import com.mibelio.litchipilot.data.PreferenceRepository
import com.mibelio.litchipilot.util.MathUtils
import com.mibelio.litchipilot.util.ServerConfig
import java.time.Duration
import kotlin.math.abs
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import androidx.lifecycle.viewModelScope
import com.mibelio.litchipilot.data.FlightStateRepository
import com.mibelio.litchipilot.data.CameraRepository
import com.mibelio.litchipilot.data.DroneConnectionRepository
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.DJIKeyInfo
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.KeyManager
import dji.v5.et.create
import dji.v5.et.set
import com.mibelio.litchipilot.data.FlightsLocalDataSource
import com.mibelio.litchipilot.data.FlightsRepository
import com.mibelio.litchipilot.data.MissionMode
import com.mibelio.litchipilot.data.defs.LCParseFlight
import com.mibelio.litchipilot.dronesdk.DroneSimulatorCommands
import com.mibelio.litchipilot.flightcontroller.LFCState
import com.mibelio.litchipilot.flightcontroller.components.LFCFinishAction
import com.parse.Parse
import com.parse.ParseUser
import com.parse.coroutines.suspendSignUp
import kotlinx.coroutines.runBlocking
import com.mibelio.litchipilot.data.TestGraph
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.data.defs.TestMissionFiles
import com.mibelio.litchipilot.dronesdk.TestAircraft
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import com.mibelio.litchipilot.util.FileUtils
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    /**
     * Set by mainViewModel, which reflects on the generated factory's static newInstance and fills
     * each parameter with TestGraph.get for its type. tearDown cancels this model's scope, and it
     * stays null until mainViewModel runs.
     */
    private var model: MainViewModel? = null

    /** The view model as the component builds it: MainViewModel_Factory.newInstance with the app's repositories. */
    private fun mainViewModel(): MainViewModel =
        MainViewModel_Factory::class.java.methods.first { it.name == "newInstance" }
            .let { m -> m.invoke(null, *m.parameterTypes.map { TestGraph.get(it) }.toTypedArray()) as MainViewModel }
            .also { model = it }

    /**
     * Runs the main looper, where the view model's collectors resume, until [flow] holds a value that [cond] accepts.
     * Its clock follows the stand-in aircraft's real-time one, which the flight engine's loop measures its ticks by.
     */
    private var lastStep = System.nanoTime()

    /**
     * Each pass advances the main looper by the nanoseconds since lastStep and then tests the
     * flow's current value. Between passes it sleeps 20 ms, and once ms of wall time is over it
     * throws IllegalStateException naming the last value. Because lastStep is a field, time spent
     * between two calls is replayed on the next call's first pass.
     */
    private fun <T> waitFor(flow: StateFlow<T>, ms: Long = TestAircraft.WAIT_MS, cond: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + ms
        while (true) {
            val now = System.nanoTime()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastStep))
            lastStep = now
            val v = flow.value
            if (cond(v)) return v
            check(System.currentTimeMillis() < end) { "timed out at $v" }
            Thread.sleep(20)
        }
    }

    /**
     * Runs before each test, so FileUtils has the application before any view model is built.
     */
    @Before
    fun setUp() = FileUtils.init(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() {
        // The scope is cancelled first, stopping the view model's collectors before the aircraft
        // disconnects and TestGraph is reset last.
        model?.viewModelScope?.cancel()
        TestAircraft.disconnect()
        TestGraph.reset()
    }

    @Test
    fun onScreenDisplayFollowsTheDrone() {
        // Starts the simulation at 47.3 N, 8.5 E.
        TestAircraft.connectAndSimulate(Location2(47.3, 8.5))
        val vm = mainViewModel()
        // The ground snapshot is the first value with every telemetry text filled, five airlink
        // bars and a yaw ending in the degree sign. Later waits compare against it.
        val ground = waitFor(vm.missionState) {
            it.batteryPct > 0 && it.satelliteCount > 0 && it.airlinkBarCount == 5 && it.droneYawTxt.endsWith("°") &&
                it.speedTxt.isNotEmpty() && it.distanceTxt.isNotEmpty() && it.altitudeTxt.isNotEmpty() && it.flightModeTxt.isNotEmpty()
        }
        // The take-off command reports through a callback taking a String?, which
        // TestAircraft.answer passes in as it.
        TestAircraft.answer<String?> { TestGraph.get(FlightStateRepository::class.java).commands.startTakeoff(it) }
        waitFor(vm.missionState) {
            // Altitude, vertical speed and flight-mode texts must all differ from the ground
            // snapshot.
            it.altitudeTxt != ground.altitudeTxt && it.vspeedTxt != ground.vspeedTxt && it.flightModeTxt != ground.flightModeTxt
        }
        waitFor(vm.errorState) { it.isFlying }
        // home 110 m north, so the return lasts long enough to be seen
        FlightControllerKey.KeyHomeLocation.create().set(LocationCoordinate2D(47.301, 8.5))
        TestAircraft.answer<String?> { TestGraph.get(FlightStateRepository::class.java).commands.startGoHome(it) }
        waitFor(vm.errorState) { it.isGoingHome }
    }

    @Test
    fun thePhonesCompassAndBarometerRunWithTheMainScreen() {
        // Both sensors are added to the shadow manager before mainViewModel builds the
        // repositories that listen to them.
        val sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        val pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE)
        shadowOf(sensors).addSensor(rotation)
        shadowOf(sensors).addSensor(pressure)
        mainViewModel()
        // (0, 0, sin 45°, sin 45°) is a unit quaternion for a 90° turn about the vertical axis,
        // since cos 45° equals sin 45°. The azimuth is therefore 90° in size, and abs leaves its
        // sign open.
        val s = Math.sin(Math.PI / 4).toFloat()
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(rotation).setValues(floatArrayOf(0f, 0f, s, s, 0f)).setTimestamp(1).build())
        assertEquals(90.0, abs(TestGraph.get(CompassRepository::class.java).azimuth.value), 1.0)
        // 1.2 hPa less is about 10 m higher
        val altitude = TestGraph.get(DeviceAltitudeRepository::class.java).altitudeDifferenceFlow
        // Each call sends one pressure reading and returns the altitude flow's value right away,
        // without running the looper.
        val hPa = { p: Float -> shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(pressure).setValues(floatArrayOf(p)).setTimestamp(2).build()); altitude.value }
        val before = hPa(1000f)
        // Two readings are subtracted, so whatever reference the flow starts from cancels out.
        assertEquals(10.1, hPa(998.8f) - before, 0.2)
    }

    @Test
    fun theMissionTheHubNamesIsQueuedForItsSync() {
        // The flight id is passed straight in and read back from WorkManager's own database.
        mainViewModel().triggerSync("mission43")
        val work = TestGraph.get(WorkManager::class.java) as WorkManagerImpl
        // single() also requires exactly one work item under that unique name.
        val queued = work.getWorkInfosForUniqueWork("LitchiMissionSync").get().single()
        // The id reaches the worker as input data under FLIGHT_ID_KEY.
        assertEquals("mission43", work.workDatabase.workSpecDao().getWorkSpec(queued.id.toString())!!.input.getString(FlightsSyncWorker.FLIGHT_ID_KEY))
    }

    // a version-11 mission file: two waypoints 110 m apart at the simulator's start, 30 m up, the second aiming at a POI
    private fun mission(): ByteArray = TestMissionFiles.twoWaypoints(LFCFinishAction.NoAction, listOf(47.3, 47.301), 8.5, 47.3005 to 8.501)

    @Test
    fun loadedMissionIsPlayedPausedAndResumed() = runBlocking<Unit> {
        // Parse is initialised and a user signed up before the view model exists.
        Parse.initialize(RuntimeEnvironment.getApplication())
        ParseUser().apply { username = "pilot"; setPassword("pw") }.suspendSignUp()
        val app = RuntimeEnvironment.getApplication()
        // Connection and simulator start go through the app's repository and command class, each
        // awaited by TestAircraft.answer, instead of TestAircraft.connectAndSimulate.
        TestAircraft.answer<Boolean> { done -> TestGraph.get(DroneConnectionRepository::class.java).connect(app) { ok, _ -> done(ok) } }
        TestAircraft.answer<String?> { DroneSimulatorCommands().toggleSimulator(Location2(47.3, 8.5), it) }
        val vm = mainViewModel()
        // The mission bytes go to the flight's cache file. The flight is then saved and the local
        // source refreshed, so loadFlight finds it by local id.
        val flight = LCParseFlight.create("Mission").apply { saveToCacheFile(mission()) }
        TestGraph.get(FlightsRepository::class.java).saveFlight(flight)
        TestGraph.get(FlightsLocalDataSource::class.java).updateFlightsSource()
        vm.loadFlight(flight.getLocalId())
        waitFor(vm.errorState) { it.isMissionLoaded }

        // The engine is read once here, and its flightState is watched directly alongside the view
        // model's flows.
        val engine = vm.flightControllerProvider.controllerFlow.value
        // The first press does not start flying; it asks for the start-waypoint dialog.
        vm.onPlayPausePressed()
        // the start dialog is asked for; its answer flies the mission from the waypoint typed, counted from one
        waitFor(vm.panelState) { it.showStartWaypointFlightDialog }
        vm.selectWaypoint("1", null)
        waitFor(engine.flightState) { it.state == LFCState.InFlight }
        waitFor(vm.errorState) { it.missionMode == MissionMode.Fly && !it.isMissionPaused }
        // The altitude text is sampled once remaining time shows, as the ground reference for the
        // climb.
        val ground = waitFor(vm.locationState) { it.showInfo && it.remainingTimeVal > 0.0 }.let { vm.missionState.value.altitudeTxt }
        // the climb to the first waypoint, its 2 s stay, then the second waypoint is the target
        waitFor(vm.locationState, 20_000) { it.wpInfo == "1/2" }
        waitFor(vm.missionState) { it.altitudeTxt != ground }
        // Pause and resume both go through the same play/pause press, and resume is confirmed on
        // the engine and then on the view model.
        vm.onPlayPausePressed()
        waitFor(vm.errorState) { it.isMissionPaused }
        vm.onPlayPausePressed()
        waitFor(engine.flightState) { it.state == LFCState.InFlight }
        waitFor(vm.errorState) { !it.isMissionPaused }
    }

    @Test
    fun anEditedMissionKeepsItsAddedWaypoint() = runBlocking<Unit> {
        Parse.initialize(RuntimeEnvironment.getApplication())
        ParseUser().apply { username = "pilot"; setPassword("pw") }.suspendSignUp()
        val vm = mainViewModel()
        val flights = TestGraph.get(FlightsRepository::class.java)
        val flight = LCParseFlight.create("Mission").apply { saveToCacheFile(mission()) }
        flights.saveFlight(flight)
        TestGraph.get(FlightsLocalDataSource::class.java).updateFlightsSource()
        vm.loadFlight(flight.getLocalId())
        waitFor(vm.errorState) { it.isMissionLoaded }
        // a waypoint added in the editor, which is left through its Start answer; the save stamps the flight when done
        val edited = flights.currentFlight!!
        val stamp = edited.localUpdateTime
        // The third waypoint is 0.002° north of the first, about 222 m, at 30 m.
        edited.addWaypoint(Location2(47.302, 8.5, 30.0))
        vm.saveCurrentFlight()
        // errorState only drives the looper here; the condition watches the flight's own stamp.
        waitFor(vm.errorState) { edited.localUpdateTime != stamp }
        // The reload happens only after the unload has shown up in the view model.
        flights.unloadCurrentFlight()
        waitFor(vm.errorState) { !it.isMissionLoaded }
        vm.loadFlight(flight.getLocalId())
        waitFor(vm.errorState) { it.isMissionLoaded }
        // Two waypoints come from mission(), plus the added one.
        assertEquals(3, flights.currentFlight!!.waypoints.size)
    }

    @Test
    fun captureModesFillThePickerAndAChoiceReachesTheCamera() {
        TestAircraft.connect()
        val vm = mainViewModel()
        val camera = TestGraph.get(CameraRepository::class.java)
        // More than one sub-mode must be offered, so index 1 exists.
        waitFor(vm.captureModeUIStateFlow()) { it.subModes.size > 1 }
        // The expected mode is taken from the repository's own list at the same index passed to
        // selectCaptureMode.
        val choice = camera.getAvailableCameraModes()[1]
        vm.selectCaptureMode(1)
        waitFor(camera.mode) { it == choice }
        waitFor(vm.captureModeUIStateFlow()) { it.subMode == 1 }
    }

    @Test
    fun remoteControllerShutterAndRecordButtonsAct() {
        TestAircraft.connect()
        val vm = mainViewModel()
        val camera = TestGraph.get(CameraRepository::class.java)
        // Sets a remote-controller button key to true through KeyManager. onSuccess and onFailure
        // report true or false to TestAircraft.answer.
        val press = { key: DJIKeyInfo<Boolean> -> TestAircraft.answer<Boolean> { done ->
            KeyManager.getInstance().setValue(key.create(), true, object : CommonCallbacks.CompletionCallback {
                override fun onSuccess() = done(true)
                override fun onFailure(error: IDJIError) = done(false)
            }) } }
        // Presses are sent only once the camera repository reports connected.
        waitFor(camera.connected) { it }
        press(RemoteControllerKey.KeyShutterButtonDown)
        // After the shutter press, some storage must show space used but not full: capacityLeftMB
        // in 1 until capacityTotalMB.
        waitFor(camera.storageInfos) { s -> s.storageInfoList.any { it.capacityLeftMB in 1 until it.capacityTotalMB } }
        press(RemoteControllerKey.KeyRecordButtonDown)
        waitFor(camera.recording) { it }
    }

    @Test
    fun dynamicHomePointFollowsThePhone() {
        val app = RuntimeEnvironment.getApplication()
        // Fine location is granted before the location repository starts updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        TestAircraft.connectAndSimulate(Location2(47.3, 8.5))
        val vm = mainViewModel()
        // A valid home must exist first, so the later wait sees it move to the phone's position.
        waitFor(vm.flightControllerRepository.homeLocation) { MathUtils.isValidLocation(it) }
        // commit writes synchronously, so the preference is set before location updates start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PreferenceRepository.PREF_GENERAL_DYNAMIC_HOMEPOINT, true).commit()
        vm.locationRepository.startLocationUpdates()
        // 47.3005 N is about 56 m north of the start (0.0005 x 111 km), with 5 m accuracy.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 47.3005; longitude = 8.5001; accuracy = 5f; time = System.currentTimeMillis()
        })
        // the loop waits for the flag and the phone's position to stay put for 2 s (of the main looper's clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // 1e-6° is about 0.1 m, so home must match the phone's fix.
        waitFor(vm.flightControllerRepository.homeLocation) { abs(it.latitude - 47.3005) < 1e-6 && abs(it.longitude - 8.5001) < 1e-6 }
    }

    @Test
    fun termsCheckNoticesANewVersion() = runBlocking<Unit> {
        // use closes the server when the block ends, on failure too.
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""{"version":4,"changelog":["New rules"]}"""))
            // Points the legal base URL at the mock server, whose one queued answer carries
            // version 4 and a single changelog line.
            ServerConfig.legalBaseUrl = server.url("/legal/")
            Parse.initialize(RuntimeEnvironment.getApplication())
            // The user is signed up having accepted version 3 under tandcs, below the served 4.
            ParseUser().apply { username = "pilot"; setPassword("pw"); put("tandcs", 3) }.suspendSignUp()
            val vm = mainViewModel()
            val doc = waitFor(vm.panelState) { it.showUpdatedTandCsDialog != null }.showUpdatedTandCsDialog!!
            assertEquals(4, doc.version)
            // Each changelog entry is shown as a line starting with a dash and a space and ending
            // in a newline.
            assertEquals("- New rules\n", doc.changelog)
        }
    }
}
