/*
 * Flies a drone mission from a fixed-rate loop on its own thread, working through an ordered list
 * of flight components (waypoints, orbit, follow, return home, landing). startFlight, startOrbit
 * or startFollow clears and rebuilds the component list through prepareFC, then startThread runs
 * flightLoop every 40 ms. flightLoop steps a state machine: stick mapping, takeoff, virtual stick,
 * then in-flight monitoring. Repository flows collected in coroutines write into droneState and
 * gpsState, and the loop reads synchronized copies of them each tick. While in flight, the active
 * mode controller fills the shared position, yaw and gimbal controllers, whose outputs are clamped
 * and sent as virtual stick commands until endFlight stops the thread and disables virtual stick.
 */
package com.mibelio.litchipilot.flightcontroller

import android.location.Location
import android.os.Build
import android.util.Log
import com.mibelio.litchipilot.data.CameraRepository
import com.mibelio.litchipilot.data.CompassRepository
import com.mibelio.litchipilot.data.DeviceAltitudeRepository
import com.mibelio.litchipilot.data.DroneConnectionRepository
import com.mibelio.litchipilot.data.DroneRepository
import com.mibelio.litchipilot.data.FlightStateRepository
import com.mibelio.litchipilot.data.GimbalRepository
import com.mibelio.litchipilot.data.LocationRepository
import com.mibelio.litchipilot.data.PreferenceRepository
import com.mibelio.litchipilot.data.RemoteControllerRepository
import com.mibelio.litchipilot.data.defs.Attitude2
import com.mibelio.litchipilot.data.defs.LCFailsafeAction
import com.mibelio.litchipilot.data.defs.LCFollowHeadingMode
import com.mibelio.litchipilot.data.defs.LCParseFlight
import com.mibelio.litchipilot.data.defs.LCRemoteControllerStickChannel
import com.mibelio.litchipilot.data.defs.LCRemoteControllerStickChannelMode
import com.mibelio.litchipilot.data.defs.LCRemoteControllerStickMode
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.data.defs.StickMapping
import com.mibelio.litchipilot.data.defs.Waypoint
import com.mibelio.litchipilot.flightcontroller.components.LCFlightEngine
import com.mibelio.litchipilot.flightcontroller.components.LFCComponent
import com.mibelio.litchipilot.flightcontroller.components.LFCComponentFollow
import com.mibelio.litchipilot.flightcontroller.components.LFCComponentLanding
import com.mibelio.litchipilot.flightcontroller.components.LFCComponentOrbit
import com.mibelio.litchipilot.flightcontroller.components.LFCComponentRTH
import com.mibelio.litchipilot.flightcontroller.components.LFCComponentType
import com.mibelio.litchipilot.flightcontroller.components.LFCComponentWaypoint
import com.mibelio.litchipilot.flightcontroller.components.LFCFinishAction
import com.mibelio.litchipilot.flightcontroller.controllers.ControllerTargetHolder
import com.mibelio.litchipilot.flightcontroller.controllers.FlightModeControllerHolder
import com.mibelio.litchipilot.flightcontroller.controllers.FollowController
import com.mibelio.litchipilot.flightcontroller.controllers.GimbalController
import com.mibelio.litchipilot.flightcontroller.controllers.LFCGimbalRotationMode
import com.mibelio.litchipilot.flightcontroller.controllers.LFCWaypointController
import com.mibelio.litchipilot.flightcontroller.controllers.LandingController
import com.mibelio.litchipilot.flightcontroller.controllers.OrbitController
import com.mibelio.litchipilot.flightcontroller.controllers.PositionController
import com.mibelio.litchipilot.flightcontroller.controllers.ReturnToHomeController
import com.mibelio.litchipilot.flightcontroller.defs.LCRemoteControllerFlightMode
import com.mibelio.litchipilot.flightcontroller.defs.LFCFlightMode
import com.mibelio.litchipilot.flightcontroller.defs.LFCGPSSignalLevel
import com.mibelio.litchipilot.util.CoordinateConverter
import com.mibelio.litchipilot.util.MathUtils
import com.mibelio.litchipilot.util.UiHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.DroneStateHolder
import model.FlightCommandHolder
import model.GpsStateHolder
import geometry.Vector2
import geometry.Vector3
import geometry.plus
import geometry.times
import path.Curve
import path.PoiCurve
import path.SplineCurve
import kotlin.concurrent.thread
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.tan

/**
 * Holds every piece of flight state in one instance: the sensor snapshots, the component list, the
 * active controller and the loop thread. The open members let a subclass swap the engine and the
 * running, paused and control entry points.
 */
open class LitchiFlightController(
    val fcRepository: FlightStateRepository,
    val rcStateRepository: RemoteControllerRepository,
    val gimbalRepository: GimbalRepository,
    val cameraRepository: CameraRepository,
    val droneSDKRepository: DroneConnectionRepository,
    val preferenceRepository: PreferenceRepository,
    val droneRepository: DroneRepository,
    val locationRepository: LocationRepository,
    val deviceAltitudeRepository: DeviceAltitudeRepository,
    val compassRepository: CompassRepository
)

{

    companion object {
        private val TAG: String? = LitchiFlightController::class.simpleName

        // rate of the flight loop
        val UPDATE_RATE_HZ = 25

        // an average update interval above 1/LAG_RATE_DIVISOR seconds counts as lag
        val LAG_RATE_DIVISOR = 5

        // number of lagging seconds in a row that end the flight
        val LAG_COUNT_LIMIT = 3

        // maximum time between FC state updates
        val MAX_FC_UPDATE_DELTA = 3.0

        /**
         * 25 * 1 = 25 ticks, which is one second of loop time at UPDATE_RATE_HZ.
         */
        val DEFAULT_TICK_COUNT = UPDATE_RATE_HZ * 1

        // speed used for orbit flights
        val DEFAULT_ORBIT_VALUE = 10.0

        private const val DEFAULT_SPEED_LIMIT = 100.0
    }

    /**
     * Thresholds the controllers read: a wheel value below stickThreshold counts as untouched.
     */
    object CONSTANTS {
        const val stickThreshold = 1
    }

    /**
     * SupervisorJob keeps one failing collector from cancelling its siblings. release cancels the
     * whole scope, which stops every flow collector launched here.
     */
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Subclasses override this to pick another LCFlightEngine; this class only declares it.
     */
    open val flightEngine : LCFlightEngine = LCFlightEngine.Litchi

    /**
     * Written by the flow collectors as values arrive. The loop never reads it directly, only
     * through getDroneStateCopy.
     */
    var droneState = DroneStateHolder()
    /**
     * Written by updateGpsLocation and the altitude collector, and read by the loop through
     * getGpsStateCopy.
     */
    var gpsState = GpsStateHolder()
    /**
     * Empty until fetchStickMapping succeeds in the ReadyToStart step, so stick values arriving
     * before then are dropped.
     */
    var stickMapping = StickMapping()
    /**
     * The home point that local positions are measured from. It keeps these zeros until
     * updateLocalOrigin accepts a valid home location, and all geoToLocal/localToGeo conversions
     * here use it together with scale.
     */
    var origin = Location2(0.0,0.0,0.0)

    /**
     * A single PositionController shared by every mode controller below. The active one sets its
     * setpoint, and the loop sends outputX/Y/Z each tick.
     */
    val aircraftController = PositionController(droneRepository)
    /**
     * Shared yaw target: the active mode controller writes targetValue and the loop sends it as
     * the yaw command.
     */
    val yawController = ControllerTargetHolder()
    /**
     * Shared gimbal target, sent by the loop only while active is true. enterComponent stops it
     * before each new component starts.
     */
    val gimbalController = GimbalController(droneRepository)

    /**
     * Replaced by startFlight and startOrbit. Its speed is the divisor for the remaining-time
     * estimate, and endFlight closes its log.
     */
    var missionConfig = MissionLoggerHolder(LFCFinishAction.NoAction, 0.0, 0.0)

    // index of current executed components. beginning it is 0, after first component ends it is 1, etc
    private val _stepIndex = MutableStateFlow(0)
    /**
     * Read-only view for observers. Only enterComponent writes _stepIndex.
     */
    val stepIndex = _stepIndex.asStateFlow()

    /**
     * Ordered flight steps. The loop moves one index forward, or one back when the controller
     * reports isReversed, and ends the flight when it runs past either end.
     */
    var components : MutableList<LFCComponent> = ArrayList()

    /**
     * Signed horizontal and vertical setpoint errors per tick. They are filled only during
     * waypoint components while FlightControllerFlags.enabled, and prepareFC clears them.
     */
    var pathDeviations : MutableList<Double> = ArrayList()
    var altitudeDeviations : MutableList<Double> = ArrayList()

    /**
     * Within this class only updateState writes this flow, so prevState and pausedTime stay
     * consistent with state.
     */
    val _flightState = MutableStateFlow (FlightStateDataHolder())
    val flightState = _flightState.asStateFlow()

    /**
     * prepareFC resets this snapshot, and the in-flight loop refreshes it at most every 0.1 s.
     */
    val _flightInfo = MutableStateFlow(FlightInfoDataHolder())
    val flightInfo = _flightInfo.asStateFlow()

    /**
     * Refreshed at most every 0.05 s and only while FlightControllerFlags.enabled.
     */
    private val _debugData = MutableStateFlow (LFCDebugDataHolder())
    val debugData = _debugData.asStateFlow()

    // waypoint target handler for regular missions
    val waypointController = LFCWaypointController(aircraftController, yawController, gimbalController, fcRepository,
        cameraRepository, droneRepository)

    /**
     * enterComponent makes one of these mode controllers current based on the component type. All
     * of them drive the same three shared controllers.
     */
    val orbitController = OrbitController(aircraftController, yawController, gimbalController, fcRepository, cameraRepository,
        droneRepository)

    val followController = FollowController(aircraftController, yawController, gimbalController, fcRepository, cameraRepository,
        droneRepository)

    val rthController = ReturnToHomeController(aircraftController, yawController, gimbalController, fcRepository, cameraRepository,
        droneRepository)

    val landingController = LandingController(aircraftController, yawController, gimbalController, fcRepository, cameraRepository,
        droneRepository)

    var currentFlight: LCParseFlight? = null
    /**
     * Becomes true once updateLocalOrigin stores a home point. Until then the collectors skip
     * local projection and startFlight refuses to run.
     */
    var localOriginSet = false
    /**
     * Cosine-of-latitude factor for the origin. It shrinks longitude differences to ground
     * distance in getDistanceFromOrigin and the coordinate conversions.
     */
    var scale = 0.0
    /**
     * Null until the first enterComponent, and kept after the flight ends. The loop skips
     * controller updates while it is null.
     */
    var currentController: FlightModeControllerHolder? = null
    /**
     * A non-null value means a flight is running. The loop exits when this becomes null or the
     * thread is interrupted, and endFlight sets it back to null after join.
     */
    var flightThread: Thread? = null
    /**
     * Component index the flight begins at. prepareFC sets it and onVirtualStickEnabled enters it
     * unless the flight is resuming.
     */
    var startStepIndex = 0
    /**
     * Counts loop ticks since takeoff was requested. At 25 Hz, 100 ticks is the 4 s timeout.
     */
    var takeOffCounter = 0
    /**
     * Consecutive ticks spent outside LFCFlightMode.Auto while in flight. It is reset to 0 on each
     * Auto tick and when virtual stick is enabled.
     */
    var badFlightModeCounter = 0
    /**
     * Consecutive once-a-second lag checks that found the average tick slower than 0.2 s.
     */
    var lagCounter = 0
    var nextLagCheckTime = 0.0
    var nextStateUpdateTime = 0.0
    /**
     * Exponential average of seconds between in-flight ticks, compared against 1 /
     * LAG_RATE_DIVISOR.
     */
    var averageUpdateTime = 0.0
    var lastUpdateTime = 0.0
    private var nextDebugUpdateTime = 0.0

    // last command we sent
    var lastSample : FlightCommandHolder? = null

    /**
     * Set on every pause and not cleared by resume, so it always measures time since the most
     * recent pause.
     */
    var pausedTime = 0.0

    /**
     * Remaining-route total for the time estimate. startFlight sets it from the segment distances,
     * and each finished component adjusts it by the controller's getTargetAngle value.
     */
    var totalDistance = 0.0

    init {
        // Each true value from isConnected calls onDroneSDKInit, which launches a full set of
        // collectors in this scope.
        coroutineScope.launch {
            droneSDKRepository.isConnected.collect(FlagCollector())
        }
    }

    /**
     * Runs on flightThread until the thread is cleared or interrupted. Each pass checks the FC
     * link, snapshots the state, acts on the current LFCState, then sleeps period ms.
     */
    private fun flightLoop(period : Long) {
        while (true) {
            if (flightThread == null || flightThread!!.isInterrupted) {
                break
            }

            // Losing the FC link ends the flight with error 3 and leaves the loop at once, without
            // sleeping.
            if (!fcRepository.isConnected.value) {
                Log.d(TAG, "FC not connected")
                endFlight(3)
                break
            }

            // ensure the state doesn't change during iteration
            val lastDroneState = getDroneStateCopy()
            // Later steps in this tick adjust measuredPos and measuredYaw on these copies, so
            // values the collectors wrote are not overwritten.
            val lastGpsState = getGpsStateCopy()

            when (_flightState.value.state) {
                LFCState.ReadyToStart -> {
                    Log.d(TAG, "getting RC stick mapping...")
                    // The state moves on before the async request so the next tick does not
                    // request the mapping again. The callback then sets TakeOff, or ends with
                    // error 4 on an error, a null result or an Unknown stick mode.
                    updateState(LFCState.FetchInfoInProgress)
                    rcStateRepository.fetchStickMapping { results, error ->
                        if (error == null && results != null && results.stickMode != LCRemoteControllerStickMode.Unknown) {
                            stickMapping = results
                            updateState(LFCState.TakeOff)
                        } else {
                            Log.d(TAG, "getControlMode error: $error ($results)")
                            endFlight(4)
                        }
                    }
                }

                LFCState.TakeOff -> {
                    // If the drone is already airborne, takeoff is skipped and virtual stick is
                    // enabled directly.
                    if (lastDroneState.isFlying) {
                        updateState(LFCState.VirtualStick)
                    } else {
                        Log.d(TAG, "taking off...")
                        takeOffCounter = 0
                        // The state changes before startTakeoff so later ticks wait rather than
                        // issuing a second takeoff. A failure callback ends the flight with error
                        // 5.
                        updateState(LFCState.TakeOffInProgress)
                        fcRepository.commands.startTakeoff { error ->
                            if (error != null) {
                                Log.d(TAG, "failed to takeoff: $error")
                                endFlight(5)
                            }
                        }
                    }
                }

                LFCState.TakeOffInProgress -> {
                    // The timeout ends the flight only if the drone is still on the ground after
                    // 100 ticks (4 s at 25 Hz). A drone that is airborne but still in AutoTakeOff
                    // keeps waiting.
                    takeOffCounter++
                    // flying outside of the auto takeoff mode means the takeoff finished
                    if (lastDroneState.isFlying && lastDroneState.flightMode != LFCFlightMode.AutoTakeOff) {
                        Log.d(TAG, "take off finished")
                        updateState(LFCState.VirtualStick)
                    } else if (takeOffCounter > UPDATE_RATE_HZ * 4 && !lastDroneState.isFlying) {
                        // check for timeout otherwise...
                        Log.d(TAG, "take off appears to have failed")
                        endFlight(6)
                    }
                }

                LFCState.VirtualStick -> {
                    Log.d(TAG, "enabling virtual stick")
                    // Read before updateState below, because that call replaces prevState with
                    // VirtualStick. Example: resume() sets VirtualStick from Paused, so prevState
                    // is Paused here and the current component is kept.
                    val resume = (flightState.value.prevState == LFCState.Paused)

                    // VirtualInProgress keeps later ticks from re-enabling virtual stick while the
                    // callback is pending. onVirtualStickEnabled then finishes the setup.
                    updateState(LFCState.VirtualInProgress)
                    fcRepository.commands.setVirtualStickEnabled(true) { error ->
                        onVirtualStickEnabled(resume, lastDroneState, lastGpsState, error)
                    }
                }

                // PausedFollow runs the same monitoring and still sends commands. pause has only
                // set the follow component inactive, and that component's controller decides what
                // to command.
                LFCState.InFlight, LFCState.PausedFollow -> {
                    // More than 75 consecutive ticks (3 s at 25 Hz) outside Auto trigger error 1.
                    // A single Auto tick resets the count.
                    badFlightModeCounter = if (lastDroneState.flightMode == LFCFlightMode.Auto) 0 else badFlightModeCounter + 1

                    // Each check below overwrites errorNumber, so the last failing check is the
                    // one reported. For example, lag (2) replaces a weak GPS (9). The value 0
                    // keeps flying, and -2 marks a normal end after the last component.
                    var errorNumber = 0

                    // error 1: we expect to be in special fc flight mode
                    if (badFlightModeCounter > UPDATE_RATE_HZ * 3) {
                        Log.d(TAG, "err 1: fMode=${lastDroneState.flightMode.value} badFlightModeCounter=$badFlightModeCounter")
                        errorNumber = 1
                    }

                    // error 10: rc mode switch isn't in P
                    if (lastDroneState.rcModeSwitch != LCRemoteControllerFlightMode.P) {
                        Log.d(TAG, "err 10: droneState.rcModeSwitch=${lastDroneState.rcModeSwitch}")
                        errorNumber = 10
                    }

                    // error 9: GPS signal too weak
                    when (lastDroneState.gpsSignalLevel) {
                        // These three signal levels end the flight with error 9. Any other level
                        // passes.
                        LFCGPSSignalLevel.NoSignal, LFCGPSSignalLevel.AlmostNoSignal, LFCGPSSignalLevel.VeryWeak -> {
                            errorNumber = 9
                        }
                        else -> {
                        }
                    }

                    if (FlightControllerFlags.enabled) {
                        Log.d(TAG, "*********************************** FC UPDATE START ***********************************")
                    }

                    val now = UiHelper.elapsedRealtimeSeconds
                    // Seconds since refreshTimestamp last ran, which happens on any velocity,
                    // heading, altitude, flight mode or GPS level update. A gap above 3 s gives
                    // error 8.
                    val deltaFCUpdate = max(0.0, now - lastDroneState.updateTime)
                    // error 8: FC state not updated for too long
                    if (deltaFCUpdate > MAX_FC_UPDATE_DELTA) {
                        errorNumber = 8
                    }

                    // update our calculations but ensure delta not negative
                    val deltaCoordUpdate = max(0.0, now - lastDroneState.droneCoordUpdateTime)
                    if (FlightControllerFlags.enabled) {
                        Log.d(TAG, "deltaFCUpdate=$deltaFCUpdate deltaCoordUpdate=$deltaCoordUpdate droneGPSPos: lat ${lastDroneState.droneLocation.latitude} lng ${lastDroneState.droneLocation.longitude} measuredVel: ${lastDroneState.measuredVel} measuredPos=${lastDroneState.measuredPos} measuredYaw=${lastDroneState.measuredYaw}")
                    }
                    // Dead reckoning from the last coordinate fix. For example, a velocity of (2,
                    // 0, 0) and 0.1 s since the fix move the estimate by 0.2 along x.
                    lastDroneState.measuredPos = lastDroneState.measuredPos + (lastDroneState.measuredVel * deltaCoordUpdate)
                    if (FlightControllerFlags.enabled) {
                        Log.d(TAG, "measuredPos adjusted to: ${lastDroneState.measuredPos}")
                    }

                    // estimate drone's current yaw based on: last_known_yaw + last_known_yaw_rate*delta
                    if (now - (lastSample?.timestamp ?: 0.0) < 0.25) {
                        val measuredYaw = lastDroneState.measuredYaw
                        lastDroneState.measuredYaw = MathUtils.normalizeDegrees360((lastSample?.yaw ?: 0).toDouble() * deltaFCUpdate + measuredYaw)
                        if (FlightControllerFlags.enabled) {
                            Log.d(TAG, "measuredYaw adjusted to: ${lastDroneState.measuredYaw} (yaw: ${(lastSample?.yaw ?: 0).toDouble()} calc: ${(lastSample?.yaw ?: 0).toDouble() * deltaFCUpdate} calc2: ${measuredYaw + (lastSample?.yaw ?: 0).toDouble() * deltaFCUpdate})")
                        }
                    }

                    // measure average delta update time
                    val deltaUpdate = now - lastUpdateTime

                    // now update it
                    lastUpdateTime = now
                    val updateSmoothness = 0.15
                    // Moves the average 15% toward each new sample. Example: an average of 0.04
                    // and a 0.3 s tick give 0.04 + 0.26 * 0.15 = 0.079.
                    averageUpdateTime += (deltaUpdate - averageUpdateTime) * updateSmoothness
                    if (FlightControllerFlags.enabled) {
                        Log.d(TAG, "averageUpdateTime: $averageUpdateTime")
                    }
                    // Runs once per second. The third lagging check in a row (average above 0.2 s)
                    // gives error 2, and any non-lagging check resets the count.
                    if (now > nextLagCheckTime) {
                        nextLagCheckTime = now + 1.0
                        if (averageUpdateTime > 1.0 / LAG_RATE_DIVISOR) {
                            // error 2: the loop lagged for too long
                            if (++lagCounter >= LAG_COUNT_LIMIT) {
                                errorNumber = 2
                            }
                        } else {
                            lagCounter = 0
                        }
                        if (FlightControllerFlags.enabled) {
                            Log.d(TAG, "lagCounter=$lagCounter")
                        }
                    }

                    // estimate the current device position from the last known speed and heading
                    val location = lastGpsState.location
                    // Touch-entered positions are not extrapolated. Time since the fix is clamped
                    // to 0–2 s. Example: speed 1.5 with course 90 gives a velocity of about (0,
                    // 1.5, 0), so 1 s adds 1.5 along y.
                    if (location != null && !lastGpsState.isTouchLoc) {
                        val deltaGpsTime = max(0.0, min(now - location.elapsedRealtimeNanos / 1e9, 2.0))
                        val heading = Math.toRadians(lastGpsState.averageCourse)
                        val vel = Vector3(lastGpsState.averageSpeed * cos(heading), lastGpsState.averageSpeed * sin(heading), 0.0)
                        lastGpsState.measuredPos = lastGpsState.measuredPos + (vel * deltaGpsTime)
                    }

                    val controller = currentController
                    if (controller != null) {
                        // The controller advances its target using the measured tick interval and
                        // the adjusted copies.
                        controller.update(deltaUpdate, lastDroneState, lastGpsState)

                        // when finished, setup next, or end the flight when there is no more to do
                        var flightCompleted = false
                        // A true result from isAvailable means the current component is done. The
                        // next component starts in this same tick, using the same state copies.
                        if (controller.isAvailable(lastDroneState, lastGpsState)) {
                            Log.d(TAG, "component finished, next")
                            var distanceChange = -controller.getTargetAngle()
                            val next = stepIndex.value + (if (controller.isReversed()) -1 else 1)
                            // Stepping past either end of the list finishes the flight.
                            // errorNumber -2 then reaches endFlight below.
                            if (next >= 0 && next < components.size) {
                                enterComponent(next, lastDroneState, lastGpsState)
                            } else {
                                errorNumber = -2
                                flightCompleted = true
                            }
                            if (controller.isReversed()) {
                                distanceChange = controller.getTargetAngle()
                            }
                            // Going forward, totalDistance drops by the controller's
                            // getTargetAngle value. When the controller is reversed, it rises by
                            // the same amount.
                            totalDistance += distanceChange
                        }

                        // The flight info snapshot updates at most every 0.1 s, plus once more on
                        // completion. On completion the step index was not advanced, so the
                        // waypoint index stays -1.
                        if (now > nextStateUpdateTime || flightCompleted) {
                            var currentWaypointIdx = -1
                            nextStateUpdateTime = 0.1 + now

                            // get the waypoint index for current component
                            if (!flightCompleted && components[stepIndex.value] is LFCComponentWaypoint) {
                                currentWaypointIdx = (components[stepIndex.value] as LFCComponentWaypoint).actionIndex
                            }

                            // The remaining distance is reported as -1 while stopped or reversed.
                            // Otherwise the time is distance over mission speed, e.g. 300 left at
                            // speed 10 gives 30. It is also -1 when the speed is 0 or less.
                            val distanceUnknown = controller.isStopped() || controller.isReversed()
                            _flightInfo.update {
                                val remainingDistance = if (distanceUnknown) -1.0 else max(0.0, totalDistance - controller.getTraveledDistance())
                                // The device's relative altitude from the altitude repository is
                                // published as deviceAltitude.
                                val gpsQuality = lastGpsState.relativeAltitude
                                val gpsLocation = lastGpsState.location
                                // Accuracy is -1 when there is no fix or the fix has no accuracy.
                                val gpsAccuracy = if (gpsLocation != null && gpsLocation.hasAccuracy()) gpsLocation.accuracy.toDouble() else -1.0
                                it.copy(
                                    flightRemainingTime = if (remainingDistance < 0.0 || missionConfig.speed <= 0.0) -1.0 else remainingDistance / missionConfig.speed,
                                    targetWaypointIndex = currentWaypointIdx,
                                    deviceLocationAccuracy = gpsAccuracy,
                                    deviceAltitude = gpsQuality
                                )
                            }
                        }
                    }

                    // abort operation on error
                    if (errorNumber != 0) {
                        Log.d(TAG, "flight finished")
                        endFlight(errorNumber)
                    } else {
                        // send control to drone since we're still executing
                        sendControl(FlightCommandHolder(aircraftController.outputY, aircraftController.outputX,
                            yawController.targetValue, aircraftController.outputZ))

                        // The gimbal command is repeated every tick while the gimbal controller
                        // stays active.
                        if (gimbalController.active) {
                            applyGimbalRotation(gimbalController.targetAngle,
                                gimbalController.rateOverride,
                                gimbalController.speedOverride,
                                gimbalController.mode)
                        }

                        if (FlightControllerFlags.enabled) {
                            if (components[stepIndex.value].typ == LFCComponentType.Waypoint) {
                                // This cast holds because enterComponent always makes
                                // waypointController current for Waypoint components.
                                val activeWaypointController = currentController as LFCWaypointController
                                // Each sample is negative when the horizontal error points along
                                // the path direction and positive otherwise. The altitude sample
                                // below applies the same sign rule to the vertical error alone.
                                pathDeviations.add((if (aircraftController.positionError.copy(z = 0.0).dot(activeWaypointController.pathDirection) > 0.0) -1.0 else 1.0) * aircraftController.positionError.lengthXY)
                                altitudeDeviations.add((if (Vector3(0.0, 0.0, aircraftController.positionError.z).dot(activeWaypointController.pathDirection) > 0.0) -1.0 else 1.0) * abs(aircraftController.positionError.z))
                            }
                            if (now > nextDebugUpdateTime) {
                                nextDebugUpdateTime = now + 0.05
                                // The debug snapshot holds the last command's pitch, negated roll
                                // and throttle, plus the position setpoint converted back to
                                // latitude/longitude.
                                _debugData.update {
                                    it.copy(
                                        Vector3(lastSample?.pitch ?: 0.0, -(lastSample?.roll ?: 0.0), lastSample?.throttle ?: 0.0),
                                        CoordinateConverter.localToGeo(aircraftController.positionSetpoint, origin, scale)
                                    )
                                }
                            }
                        }
                    }
                }

                LFCState.Paused -> {
                    // Every tick while the drone still reports Auto, virtual stick disable is
                    // requested again. No stick command is sent while paused.
                    if (lastDroneState.flightMode == LFCFlightMode.Auto) {
                        fcRepository.commands.setVirtualStickEnabled(false) { error ->
                            if (error != null) {
                                Log.d(TAG, "setDroneControl failed: $error")
                            }
                        }
                    }

                    // Brake and hold are reapplied every tick, so the waypoint controller keeps
                    // its hold until resume enters VirtualStick.
                    waypointController.startBrake(0.0)

                    waypointController.hold()
                }

                LFCState.Ending -> {
                    // Zero commands go out every tick until endFlight interrupts the thread.
                    stopMovement()
                }

                else -> {
                }
            }

            try {
                Thread.sleep(period)
            } catch (e: InterruptedException) {
                Log.d(TAG, e.stackTraceToString())
                // Sleep clears the interrupt flag when it throws. Setting it again lets the check
                // at the top of the loop see it and exit.
                Thread.currentThread().interrupt()
            }
        }

        Log.d(TAG, "exit flight thread")
    }

    /**
     * Runs in the virtual stick callback. A failure ends the flight with error 7. On success it
     * restarts the monitors from the current time and switches to InFlight, which the loop picks
     * up on its next tick.
     */
    private fun onVirtualStickEnabled(resume: Boolean, droneState : DroneStateHolder, lastGpsState: GpsStateHolder, error: String?) {
        if (error != null) {
            Log.d(TAG, "virtual stick enable failed: $error")
            endFlight(7)
        } else {
            // prepare the first component unless we resume from pause
            if (!resume) {
                // On resume the current component and its controller keep their progress. Only a
                // fresh start enters startStepIndex.
                enterComponent(startStepIndex, droneState, lastGpsState)
            }

            // reset bad mode counters
            badFlightModeCounter = 0

            // reset lag counter
            averageUpdateTime = 0.0
            lagCounter = 0

            // reset update timer
            val now = UiHelper.elapsedRealtimeSeconds
            lastUpdateTime = now

            // start monitors
            nextLagCheckTime = 1.0 + now
            // The first lag check comes 1 s after enabling, and the first flight info refresh 0.1
            // s after.
            nextStateUpdateTime = now + 0.1

            // Stamps droneState.updateTime with now, so the first in-flight tick does not see an
            // old update time and raise error 8 after a pause.
            refreshTimestamp()

            updateState(LFCState.InFlight)
        }
    }

    /**
     * Gimbal command errors are only logged; the loop keeps sending gimbal commands on later
     * ticks.
     */
    private fun onRotateBySpeedFailed(error: String?) {
        if (error != null) {
            Log.d(TAG, String.format("failed to rotateBySpeed: %s", error))
        }
    }

    private fun onRotateByAngleFailed(error: String?) {
        if (error != null) {
            Log.d(TAG, String.format("failed to rotateByAngle: %s", error))
        }
    }

    open val isPaused : Boolean
        get() {
            // True in either pause state, but only while the flight thread exists.
            return isFlightRunning && (_flightState.value.state == LFCState.Paused || _flightState.value.state == LFCState.PausedFollow)
        }

    open val isFlightRunning : Boolean
        get() {
            return flightThread != null
        }

    open val isPauseExpired : Boolean
        get() {
            val now = UiHelper.elapsedRealtimeSeconds
            // True from 0.5 s after the latest pause onward. It stays true after resume, since
            // pausedTime is not reset.
            return pausedTime != 0.0 && now > pausedTime + 0.5
        }

    private fun isFollowActive() : Boolean {
        // A flight counts as follow mode only when its first component is a Follow component.
        return isFlightRunning && components.isNotEmpty() && components[0].typ == LFCComponentType.Follow
    }

    /**
     * The collectors call this on each FC update. The loop compares droneState.updateTime against
     * the clock to detect a stale FC link (error 8).
     */
    private fun refreshTimestamp() : Double {
        val now = UiHelper.elapsedRealtimeSeconds
        droneState.updateTime = now
        return now
    }

    /**
     * Every collector runs in its own child coroutine, because collect on these flows suspends
     * while the flow is collected. The order of launches does not matter.
     */
    open fun onDroneSDKInit() {
        fcRepository.commands.registerVirtualStickStateListener()
        coroutineScope.launch {
            launch { fcRepository.isFlying.collect { droneState.isFlying = it } }
            launch { collectFlightMode() }
            launch { collectRemoteFlightMode() }
            launch { collectGpsSignal() }
            launch { collectFailsafeAction() }
            launch { collectIntValue() }
            launch {
                // Stores the raw coordinate and its arrival time for dead reckoning. The local
                // position is projected only once an origin exists.
                fcRepository.droneLocation.collect { coord ->
                    droneState.droneLocation = coord
                    droneState.droneCoordUpdateTime = UiHelper.elapsedRealtimeSeconds
                    if (localOriginSet) {
                        droneState.measuredPos = CoordinateConverter.geoToLocal(coord, origin, scale)
                    }
                }
            }
            launch {
                fcRepository.velocity.collect {
                    droneState.measuredVel = it
                    // Velocity, heading and altitude updates each refresh the FC timestamp that
                    // error 8 watches.
                    refreshTimestamp()
                }
            }
            launch {
                fcRepository.compassHeading.collect {
                    droneState.measuredYaw = it
                    refreshTimestamp()
                }
            }
            launch {
                fcRepository.droneLocation.collect {
                    droneState.altitude = it.altitude
                    refreshTimestamp()
                }
            }
            launch { fcRepository.satelliteCount.collect { droneState.satelliteCount = it } }
            // Any home point change tries to move the origin. updateLocalOrigin ignores it while a
            // flight is running.
            launch { fcRepository.homeLocation.collect { updateLocalOrigin() } }
            launch { gimbalRepository.attitudeState.collect { droneState.gimbalState = it } }
            launch {
                locationRepository.locationFlow.collect { location ->
                    if (location != null) {
                        updateGpsLocation(location)
                    }
                }
            }
            launch { deviceAltitudeRepository.altitudeDifferenceFlow.collect { gpsState.relativeAltitude = it } }
            launch {
                // Stick values are dropped until fetchStickMapping has filled in the channel
                // mapping.
                rcStateRepository.leftStickHorizontal.collect { value ->
                    stickMapping.leftHorizontal?.let { updateStickChannel(it, value) }
                }
            }
            // Raw stick values are scaled by updateStickChannel into command units using the
            // mapped channel's mode.
            launch {
                rcStateRepository.leftStickVertical.collect { value ->
                    stickMapping.leftVertical?.let { updateStickChannel(it, value) }
                }
            }
            launch {
                rcStateRepository.rightStickHorizontal.collect { value ->
                    stickMapping.rightHorizontal?.let { updateStickChannel(it, value) }
                }
            }
            launch {
                rcStateRepository.rightStickVertical.collect { value ->
                    stickMapping.rightVertical?.let { updateStickChannel(it, value) }
                }
            }
            launch {
                // Each compass update recomputes the follow heading, which in Course mode depends
                // on the device azimuth.
                compassRepository.azimuth.collect {
                    if (isFollowActive()) {
                        (components[0] as LFCComponentFollow).heading = getFollowHeading()
                    }
                }
            }
            launch { collectFollowHeadingMode() }
        }
    }

    open fun pause() {
        // Pausing works only from InFlight. From any other state, including takeoff, this call
        // does nothing.
        if (isFlightRunning && _flightState.value.state == LFCState.InFlight) {
            if (isFollowActive()) {
                (components[0] as LFCComponentFollow).active = false
                updateState(LFCState.PausedFollow)
                return
            }
            // A pause point is used only if a waypoint leg is in progress and its position differs
            // from a default Vector3(). It is published as latitude/longitude in the flight state.
            val pausePosition = if (waypointController.isInProgress() && waypointController.currentPosition != Vector3()) {
                waypointController.currentPosition
            } else {
                null
            }
            updateState(LFCState.Paused,
                pauseLocation = if (pausePosition != null) CoordinateConverter.localToGeo(pausePosition, origin, scale) else null)
            if (currentController == waypointController) {
                if (pausePosition != null) {
                    // pauseAt takes over when a pause point exists. Otherwise the waypoint
                    // controller just stops moving and holds.
                    waypointController.pauseAt(pausePosition)
                    return
                }
                waypointController.setMoving(false)
                waypointController.setHolding(true)
            }
        }
    }

    open fun resume() {
        // Has no effect unless a flight is running and paused.
        if (isPaused) {
            if (isFollowActive()) {
                (components[0] as LFCComponentFollow).active = true
                updateState(LFCState.InFlight)
                return
            }
            // Returning to VirtualStick makes the loop re-enable virtual stick. prevState Paused
            // then tells it to keep the current component.
            updateState(LFCState.VirtualStick)
        }
    }

    open fun release() {
        fcRepository.commands.clearVirtualStickStateListeners()
        // Stops every collector in this scope. After this, droneState and gpsState no longer
        // update.
        coroutineScope.coroutineContext.cancel()
    }

    /**
     * Synchronized with the copy getters, so the loop never copies a half-updated gpsState.
     */
    @Synchronized
    fun updateGpsLocation(location: Location) {
        gpsState.location = location
        gpsState.isTouchLoc = location.provider == "touchloc"
        gpsState.isLML = location.provider == "lml"
        if (localOriginSet) {
            gpsState.measuredPos = CoordinateConverter.geoToLocal(Location2(location.latitude, location.longitude, location.altitude), origin, scale)
        }
        if (location.hasSpeed()) {
            if (location.speed >= 0.0f) {
                // Keeps half of the old speed and takes half of the new one. Example: 2 and 4 give
                // 3. A negative speed resets the average to 0.
                gpsState.averageSpeed = gpsState.averageSpeed * 0.5 + location.speed * 0.5
            } else {
                gpsState.averageSpeed = 0.0
            }
        }
        val previousHeading = gpsState.averageCourse
        // On API 26 and later, a bearing counts as usable only if its accuracy is between 0 and 90
        // degrees. Older versions accept every bearing.
        val bearingAccurate = if (Build.VERSION.SDK_INT >= 26 && location.hasBearingAccuracy()) {
            val accuracy = location.bearingAccuracyDegrees.toDouble()
            0.0 <= accuracy && accuracy <= 90.0
        } else {
            true
        }
        // smooth the heading with the new bearing
        if (location.hasBearing() && location.bearing >= 0.0f && bearingAccurate) {
            val currentHeading = Math.toRadians(gpsState.averageCourse)
            val bearing = Math.toRadians(location.bearing.toDouble())
            // The bearings are averaged as unit vectors so wraparound works. Example: 350 and 10
            // give x ≈ 0.985 and y = 0, so the course is 0 rather than 180. atan2 can return
            // negative degrees.
            val x = cos(currentHeading) * 0.5 + cos(bearing) * 0.5
            val y = sin(currentHeading) * 0.5 + 0.5 * sin(bearing)
            gpsState.averageCourse = Math.toDegrees(atan2(y, x))
        }
        // A course change of more than 15 degrees in one update marks the device as turning.
        gpsState.isTurning = abs(MathUtils.normalizedAngularDifference(previousHeading, gpsState.averageCourse)) > 15.0
    }

    fun updateLocalOrigin() {
        val home = fcRepository.homeLocation.value
        // The origin moves only when the state is Ended and no thread exists, so positions never
        // shift during a flight.
        if (flightState.value.state == LFCState.Ended && !isFlightRunning) {
            if (MathUtils.isValidLocation(home) && home != origin) {
                origin = home.copy()
                // The scale is recomputed with the origin. Positions are projected again so they
                // match the new origin at once.
                scale = CoordinateConverter.cosLatitude(origin)
                localOriginSet = true
                Log.d(TAG, "origin saved $origin scale=$scale")
                if (MathUtils.isValidLocation(droneState.droneLocation)) {
                    droneState.measuredPos = CoordinateConverter.geoToLocal(droneState.droneLocation, origin, scale)
                }
                val location = gpsState.location
                if (MathUtils.isValidLocation(location)) {
                    gpsState.measuredPos = CoordinateConverter.geoToLocal(
                        Location2(location!!.latitude, location.longitude, location.altitude), origin, scale)
                }
            }
        }
    }

    @Synchronized
    fun getGpsStateCopy() : GpsStateHolder {
        return gpsState.copy()
    }

    @Synchronized
    fun getDroneStateCopy() : DroneStateHolder {
        return droneState.copy()
    }

    /**
     * Flat-earth estimate that ignores altitude: the radian differences are scaled by 6.37101E06
     * m. Example: 0.001° of latitude is about 1.745e-5 rad, which gives about 111 m.
     */
    fun getDistanceFromOrigin(coord: Location2) : Double {
        val dLat = Math.toRadians(coord.latitude) - Math.toRadians(origin.latitude)
        val dLng = (Math.toRadians(coord.longitude) - Math.toRadians(origin.longitude)) * scale
        return Vector2(dLat, dLng).length * 6.37101E06
    }

    /**
     * Projects the centre into local space, picks the start point there, and converts it back to
     * latitude/longitude.
     */
    fun getOrbitStartCoordinate(centerCoord: Location2, radius: Double, startMode: Int) : Location2 {
        return CoordinateConverter.localToGeo(
            getOrbitStartPosition(startMode, CoordinateConverter.geoToLocal(centerCoord, origin, scale), radius), origin, scale)
    }

    fun getOrbitStartPosition(startMode: Int, circleCenter: Vector3, radius: Double) : Vector3 {
        val dronePos = getDroneStateCopy().measuredPos
        // Modes 0–3 offset the centre by radius at fixed angles. Mode 4 uses the circle point
        // nearest the drone, or mode 0's point when the drone is directly over the centre. Any
        // other mode makes start null, so the !! below throws.
        val start = when (startMode) {
            0 -> circleCenter.moveHorizontal(radius, 0.0)
            1 -> circleCenter.moveHorizontal(radius, 180.0)
            2 -> circleCenter.moveHorizontal(radius, -90.0)
            3 -> circleCenter.moveHorizontal(radius, 90.0)
            4 -> {
                // start on the circle at the side of the drone
                val droneAtCenterHeight = Vector3(dronePos.x, dronePos.y, circleCenter.z)
                if (circleCenter == droneAtCenterHeight) {
                    circleCenter.moveHorizontal(radius, 0.0)
                } else {
                    Vector3.moveTowards(circleCenter, droneAtCenterHeight, radius)
                }
            }
            else -> null
        }
        return start!!
    }

    /**
     * Returns null when the waypoint has no point of interest.
     */
    fun getPoiPosition(wp: Waypoint) : Vector3? {
        val poi = wp.targetPoi
        if (poi != null) {
            return CoordinateConverter.geoToLocal(poi.location, origin, scale)
        }
        return null
    }

    fun getWaypointPosition(wp: Waypoint) : Vector3 {
        return CoordinateConverter.geoToLocal(wp.location, origin, scale)
    }

    /**
     * Needs a device location, or the !! throws. The result is the bearing from the device to the
     * drone. In Course mode the azimuth is subtracted, e.g. bearing 90 with azimuth 30 gives 60.
     */
    private fun getFollowHeading() : Double {
        val droneCoord = droneState.droneLocation
        val location = gpsState.location!!
        val bearing = MathUtils.normalizeDegrees360(
            MathUtils.bearing(location.latitude, location.longitude, droneCoord.latitude, droneCoord.longitude))
        return if (preferenceRepository.followHeadingModeFlow.value == LCFollowHeadingMode.Course) {
            MathUtils.normalizeDegrees360(bearing - MathUtils.normalizeDegrees360(compassRepository.azimuth.value))
        } else {
            bearing
        }
    }

    fun setupFollowComponent() {
        val droneCoord = droneState.droneLocation
        // Altitude and distance are each clamped to 2–200. The target altitude follows the gimbal
        // pitch: with altitude 30, pitch -30 and distance 20, it is 30 - 0.577 * 20 ≈ 18.5.
        val altitude = max(2.0, min(droneCoord.altitude, 200.0))
        val location = gpsState.location!!
        val distance = max(2.0, min(MathUtils.distanceMeters(droneCoord.latitude, droneCoord.longitude,
            location.latitude, location.longitude).toDouble(), 200.0))
        val headingMode = preferenceRepository.followHeadingModeFlow.value
        val targetAltitude = altitude - tan(-Math.toRadians(droneState.gimbalState.pitch)) * distance
        val follow = LFCComponentFollow(altitude, distance, headingMode, getFollowHeading(), 1, targetAltitude, 0.0,
            true, true, true, preferenceRepository.getFollowAccuracyMeters())
        // During an active follow the component is swapped in place and the running controller is
        // updated. No second component is added.
        if (isFollowActive()) {
            components[0] = follow
            currentController?.updateComponent(follow)
            return
        }
        components.add(follow)
    }

    fun startFollow() {
        // prepareFC clears the list first, so setupFollowComponent always appends the follow
        // component as index 0.
        prepareFC()
        setupFollowComponent()
        val location = gpsState.location
        if (location != null) {
            updateGpsLocation(location)
        }
        // The location is projected again, then the speed and course averages restart from 0 for
        // the new follow.
        gpsState.averageCourse = 0.0
        gpsState.averageSpeed = 0.0
        Log.d(TAG, "start follow")
        startThread()
    }

    fun startOrbit(centerCoord: Location2, radius: Double, speed: Double, startMode: Int, laps: Int, direction: Int,
                   lookAtCenter: Boolean, gimbalPitch: Float) {
        prepareFC()
        val lastDroneState = getDroneStateCopy()
        // missionConfig uses the fixed value 10 for speed and speedLimit, so the remaining-time
        // estimate uses 10 whatever speed is passed.
        missionConfig = MissionLoggerHolder(LFCFinishAction.NoAction, DEFAULT_ORBIT_VALUE, DEFAULT_ORBIT_VALUE)
        val dronePos = lastDroneState.measuredPos
        val centerPos = CoordinateConverter.geoToLocal(centerCoord, origin, scale)
        Log.d(TAG, "dronePos is $dronePos / centerPos is $centerPos")
        val startPos = getOrbitStartPosition(startMode, centerPos, radius)
        // The orbit runs as two components: fly to the start point on the circle, then orbit.
        components.add(LFCComponentWaypoint(startPos))
        // direction 1 negates the speed. The gimbal target height is centre z minus tan(-pitch) *
        // radius, e.g. pitch -45 with radius 20 gives 20 below the centre.
        components.add(LFCComponentOrbit(centerPos, speed * (if (direction == 1) -1.0 else 1.0), radius,
            if (lookAtCenter) 2 else 0, if (lookAtCenter) 1 else 0,
            centerPos.z - tan(-Math.toRadians(gimbalPitch.toDouble())) * radius))
        Log.d(TAG, "starting orbit")
        startThread()
    }

    open fun startFlight(m: LCParseFlight, startingStepIdx: Int) {
        // Needs a home origin. Without one the call only logs and returns, so no flight state
        // changes.
        if (!localOriginSet) {
            Log.d(TAG, "local origin not set, cannot start flight")

            return
        }

        // state captures
        currentFlight = m
        // Set before prepareFC, which publishes it in the flight info snapshot.
        totalDistance = m.segments.drop(startingStepIdx).sumOf { it.distance }

        // drone inflight object
        prepareFC(startingStepIdx)

        missionConfig = MissionLoggerHolder(
            m.finishAction,
            speed = m.speedBase,
            speedLimit = m.speedLimit,
            pathMode = m.pathMode,
            headingMode = m.headingMode,
            altitude = m.altitude,
            gimbalPitchMode = m.gimbalPitchMode,
            gimbalPitch = m.gimbalPitch
        )

        // curves around a point of interest, one per flight step
        val poiCurves = m.segments.mapIndexed { index, step ->
            val waypoint = m.waypoints[index]
            val nextWaypoint = m.waypoints[index + 1]
            val position = getWaypointPosition(waypoint)
            val nextPosition = getWaypointPosition(nextWaypoint)
            val poiPosition = getPoiPosition(waypoint)
            if (step.isHelix) {
                PoiCurve.getOrCreate(waypoint.poiMode, waypoint.helixRevolutionCount, poiPosition!!, position, nextPosition)
            } else {
                null
            }
        }

        // Builds each segment's curve. Helix steps reuse the POI curve. Smooth curves run a spline
        // through the neighbouring points, or the neighbouring helix curves where those exist. A
        // curved turn spans turnRadius on either side of the waypoint, so it cannot be on the
        // first segment.
        val segments = m.segments.mapIndexed { index, step ->
            val previousWaypoint = if (index > 0) m.waypoints[index - 1] else null
            val waypoint = m.waypoints[index]
            val nextWaypoint = m.waypoints[index + 1]
            val afterNextWaypoint = if (index + 2 < m.waypoints.size) m.waypoints[index + 2] else null
            val previousPosition = if (previousWaypoint != null) getWaypointPosition(previousWaypoint) else null
            val position = getWaypointPosition(waypoint)
            val nextPosition = getWaypointPosition(nextWaypoint)
            val afterNextPosition = if (afterNextWaypoint != null) getWaypointPosition(afterNextWaypoint) else null
            val poiPosition = getPoiPosition(waypoint)
            val curve: Curve? = if (step.isHelix) {
                poiCurves[index]
            } else if (step.isSmoothCurve) {
                // neighbouring poi curves take the place of the neighbouring points
                val previous: Any? = if (index > 0 && index - 1 < poiCurves.size && poiCurves[index - 1] != null) {
                    poiCurves[index - 1]
                } else {
                    previousPosition
                }
                val afterNext: Any? = if (index + 1 < poiCurves.size && poiCurves[index + 1] != null) {
                    poiCurves[index + 1]
                } else {
                    afterNextPosition
                }
                SplineCurve.fromEndpoints(previous, position, nextPosition, afterNext)
            } else if (step.startsWithCurvedTurn) {
                val curveSize = waypoint.turnRadius
                SplineCurve.fromPoints(
                    Vector3.moveTowards(position, previousPosition!!, curveSize),
                    position,
                    Vector3.moveTowards(position, nextPosition, curveSize)
                )
            } else {
                null
            }
            // The first segment counts as starting from a stop. Each later one copies the previous
            // step's stopRequired flag.
            val startsAfterStop = if (index != 0) m.segments[index - 1].stopRequired else true
            LFCPathSegment(position, poiPosition, curve, startsAfterStop)
        }.toMutableList()
        // The last waypoint gets a plain segment with a required stop, giving one segment per
        // waypoint for the loop below.
        segments.add(LFCPathSegment(
            wpPos = getWaypointPosition(m.waypoints.last()),
            poiPosition = getPoiPosition(m.waypoints.last()),
            stopRequired = true
        ))

        // Waypoints before the start index are still added, so component indices match waypoint
        // indices. onVirtualStickEnabled then enters startStepIndex directly.
        var index = 0
        for (waypoint in m.waypoints) {
            components.add(LFCComponentWaypoint(
                segments[index].wpPos,
                segments[index].poiPosition,
                waypoint,
                index,
                index == startingStepIdx,
                index == m.waypoints.size - 1,
                segments[index].stopRequired,
                segments[index].curve
            ))
            index++
        }

        // Finish actions are appended after the last waypoint. GoFirstWaypoint returns to the
        // starting waypoint, not necessarily waypoint 0.
        when (missionConfig.finishAction) {
            LFCFinishAction.GoHome -> {
                components.add(LFCComponentRTH())
            }
            LFCFinishAction.AutoLand -> {
                components.add(LFCComponentLanding())
            }
            LFCFinishAction.GoFirstWaypoint -> {
                components.add(LFCComponentWaypoint(
                    CoordinateConverter.geoToLocal(m.waypoints[startingStepIdx].location, origin, scale)))
            }
            else -> {
            }
        }

        Log.d(TAG, "starting flight")
        startThread()
    }

    fun prepareFC(stepIdx : Int = 0) {
        // Resets the flight info snapshot; the remaining time is unknown (-1) until the loop's first update.
        _flightInfo.update { it.copy(-1.0, -1.0, -1, 0.0, 0.0) }

        // The list is emptied before the caller appends the new components.
        components.clear()

        startStepIndex = stepIdx

        // ReadyToStart is set before the thread exists, so the loop's first tick begins the stick
        // mapping request.
        updateState(LFCState.ReadyToStart)

        // clear any previous path/altitude data
        pathDeviations.clear()
        altitudeDeviations.clear()

        refreshTimestamp()
    }

    fun startThread() {
        // Gains and the quick RTH mode are reset before each new loop thread starts.
        aircraftController.configureGains()

        // reset quick rth mode in case it got stuck on
        waypointController.resetQuickRTHMode()

        // start flight loop
        val loopPeriod = ((1.0 / UPDATE_RATE_HZ.toDouble()) * 1000.0).roundToLong()

        // 1000 / 25 rounds to a 40 ms sleep per tick. It comes on top of the tick's work, which
        // the lag check measures.
        // The thread starts only once flightThread holds it: the loop ends when it reads null.
        flightThread = thread(start = false, isDaemon = false, name="lfc_thread", priority = Thread.MAX_PRIORITY) {
            flightLoop(loopPeriod)
        }
        flightThread!!.start()
    }

    open fun stopFlight() : Boolean {
        // -1 marks an ending the user asked for, as opposed to the positive error numbers and the
        // -2 completion.
        return endFlight(-1)
    }

    /**
     * Returns true only for the call that starts the ending. Calls made when no thread exists or
     * while already Ending return false.
     */
    fun endFlight(errorNumber: Int) : Boolean {
        if (flightThread != null) {

            if (_flightState.value.state != LFCState.Ending) {
                updateState(LFCState.Ending)

                // The teardown runs in a coroutine because it joins the flight thread, and
                // endFlight is often called from that thread itself. In the meantime, the loop's
                // Ending branch keeps sending zero commands.
                coroutineScope.launch {
                    Log.d(TAG, "ending flight...")

                    // The current controller stops and the mission log closes before the thread is
                    // interrupted.
                    currentController?.stop()

                    missionConfig.closeLog()

                    if (flightThread != null) {
                        flightThread!!.interrupt()

                        // wait for the flight loop to finish
                        try {
                            flightThread!!.join()
                        } catch (e: InterruptedException) {
                            Log.d(TAG, e.stackTraceToString())
                        }

                        // Once this is null, isFlightRunning is false and updateLocalOrigin can
                        // move the origin again.
                        flightThread = null
                    }

                    Log.d(TAG, "ending flight done")

                    // Sent after join so the finished loop cannot overwrite this final command.
                    // Virtual stick is disabled afterwards.
                    stopMovement()

                    // disable virtual stick
                    fcRepository.commands.setVirtualStickEnabled(false) { error ->
                        if (error != null) {
                            Log.d(TAG, "virtual stick disable failed: $error")
                        }
                    }

                    Log.d(TAG, "ended with error $errorNumber")

                    // Ended carries the reason: positive numbers for errors, -1 for a user stop,
                    // -2 for a completed route.
                    updateState(LFCState.Ended, errorNumber)
                }

                return true
            }
        }

        return false
    }

    private fun stopMovement() {
        // A default FlightCommandHolder goes through the same clamping and lastSample path as
        // every other command.
        sendControl(FlightCommandHolder())
    }

    /**
     * Changes the passed command in place, then keeps it as lastSample with the send time.
     * Example: with pitchRoll 15, a pitch of 20 becomes 15. Yaw is limited to ±100, and throttle
     * to between -throttleDown and throttleUp.
     */
    fun sendControl(command: FlightCommandHolder) {
        // clamp commands to the drone's limits
        val maxV = droneRepository.droneProductStateFlow.value.maxVelocities
        command.pitch = min(maxV.pitchRoll, max(-maxV.pitchRoll, command.pitch))
        command.roll = min(maxV.pitchRoll, max(-maxV.pitchRoll, command.roll))
        command.yaw = min(100.0, max(-100.0, command.yaw))
        command.throttle = min(maxV.throttleUp, max(-maxV.throttleDown, command.throttle))

        fcRepository.commands.sendVirtualStickControl(command)

        command.timestamp = UiHelper.elapsedRealtimeSeconds
        lastSample = command
    }

    /**
     * Speed mode treats null axes as 0. Absolute mode passes the values as given. Any other mode
     * sends nothing.
     */
    fun applyGimbalRotation(pitch: Double?, roll: Double?, yaw: Double?, mode: LFCGimbalRotationMode) {
        if (mode == LFCGimbalRotationMode.Speed) {
            gimbalRepository.rotateBySpeed(Attitude2(pitch ?: 0.0, roll ?: 0.0, yaw ?: 0.0)) { error ->
                onRotateBySpeedFailed(error)
            }
            return
        }
        if (mode == LFCGimbalRotationMode.Absolute) {
            gimbalRepository.rotate(pitch, roll, yaw, mode, 0.0) { error ->
                onRotateByAngleFailed(error)
            }
        }
    }

    /**
     * Full stick travel is ±660. Example: 330 with pitchRoll 15 gives 7.5. Rudder maps onto ±100,
     * the same range sendControl allows for yaw, and an inverted channel flips the sign.
     */
    private fun updateStickChannel(channel: LCRemoteControllerStickChannel, value: Int) {
        val stickValue = value.toDouble()
        val direction = if (channel.inverted) -1.0 else 1.0
        val maxV = droneRepository.droneProductStateFlow.value.maxVelocities
        when (channel.channelMode) {
            LCRemoteControllerStickChannelMode.Aileron -> {
                droneState.rcJoystickData.aileron = direction * stickValue * maxV.pitchRoll / 660.0
            }
            LCRemoteControllerStickChannelMode.Elevator -> {
                droneState.rcJoystickData.elevator = direction * stickValue * maxV.pitchRoll / 660.0
            }
            LCRemoteControllerStickChannelMode.Throttle -> {
                droneState.rcJoystickData.throttle = direction * stickValue * maxV.throttleUp / 660.0
            }
            LCRemoteControllerStickChannelMode.Rudder -> {
                droneState.rcJoystickData.rudder = direction * stickValue * 100.0 / 660.0
            }
            else -> {
            }
        }
    }

    /**
     * The index is set first because the lookups below and observers of stepIndex read it. The
     * previous controller is stopped before the new one is chosen, and a type not listed keeps the
     * current controller.
     */
    fun enterComponent(stepIntoIdx: Int, stateHolder: DroneStateHolder, droneGpsState: GpsStateHolder) {
        _stepIndex.value = stepIntoIdx

        // current step to run
        val step = components[stepIndex.value]

        currentController?.stop()
        when (step.typ) {
            LFCComponentType.Waypoint -> {
                currentController = waypointController
            }
            LFCComponentType.Orbit -> {
                currentController = orbitController
            }
            LFCComponentType.Follow -> {
                currentController = followController
            }
            LFCComponentType.RTH -> {
                currentController = rthController
            }
            LFCComponentType.Landing -> {
                currentController = landingController
            }
            else -> {
            }
        }

        Log.d(TAG, "curr step ${stepIndex.value + 1} / ${components.size} type: ${step.typ}")

        gimbalController.stop()

        // Neighbours are null past either end of the list. The controller receives up to three
        // earlier and two later components for path blending.
        val previous = if (stepIndex.value > 0) components[stepIndex.value - 1] else null
        val next = if (stepIndex.value + 1 < components.size) components[stepIndex.value + 1] else null
        val previous2 = if (stepIndex.value > 1) components[stepIndex.value - 2] else null
        val next2 = if (stepIndex.value + 2 < components.size) components[stepIndex.value + 2] else null
        val previous3 = if (stepIndex.value > 2) components[stepIndex.value - 3] else null

        // setup next step state
        currentController?.start(missionConfig, step, stateHolder, droneGpsState, previous, next, previous2, next2, previous3)
    }

    /**
     * If the state changes, prevState takes the old state; setting the same state again keeps
     * prevState. The error fields, upload progress and pause location fall back to their defaults
     * unless given.
     */
    fun updateState(s: LFCState,
                    errorNumber: Int = 0,
                    errorCode: String? = null,
                    errorDesc: String? = null,
                    uploadProgress: Double = 0.0,
                    pauseLocation: Location2? = null) {
        if (s == LFCState.Paused || s == LFCState.PausedFollow) {
            // Each pause restamps pausedTime, which isPauseExpired measures from.
            pausedTime = UiHelper.elapsedRealtimeSeconds
        }

        _flightState.update {
            it.copy(
                if (it.state != s) it.state else it.prevState,
                s,
                errorNumber,
                errorCode,
                errorDesc,
                uploadProgress,
                pauseLocation
            )
        }
    }

    private suspend fun collectFollowHeadingMode() {
        preferenceRepository.followHeadingModeFlow.collect(FollowHeadingModeCollector())
    }

    private suspend fun collectFlightMode() {
        fcRepository.flightMode.collect(FlightModeCollector())
    }

    private suspend fun collectGpsSignal() {
        fcRepository.gpsSignalLevel.collect(GpsSignalCollector())
    }

    private suspend fun collectRemoteFlightMode() {
        fcRepository.remoteControllerFlightMode.collect(RemoteFlightModeCollector())
    }

    private suspend fun collectFailsafeAction() {
        fcRepository.failsafeAction.collect(FailsafeActionCollector)
    }

    private suspend fun collectIntValue() {
        rcStateRepository.leftWheel.collect(IntValueCollector())
    }

    inner class FollowHeadingModeCollector : FlowCollector<LCFollowHeadingMode> {
        /**
         * Stores the new mode and recomputes the follow heading with it, so Course and other modes
         * switch without restarting follow.
         */
        override suspend fun emit(value: LCFollowHeadingMode) {
            // Runs only while follow is active. components[0] must be an LFCComponentFollow or the
            // cast throws ClassCastException. The follow heading is
            // taken again after the heading mode changes.
            if (isFollowActive()) (components[0] as LFCComponentFollow).apply {
                headingMode = value
                heading = getFollowHeading()
            }
        }
    }

    inner class FlagCollector : FlowCollector<Boolean> {
        /**
         * Only true values act, and each one launches another set of collectors through
         * onDroneSDKInit.
         */
        override suspend fun emit(value: Boolean) {
            if (value) onDroneSDKInit()
        }
    }

    inner class FlightModeCollector : FlowCollector<LFCFlightMode> {
        override suspend fun emit(value: LFCFlightMode) {
            // Flight mode updates also count as FC activity for the error 8 check. The value feeds
            // the Auto checks in the loop.
            refreshTimestamp()
            droneState.flightMode = value
        }
    }

    inner class RemoteFlightModeCollector : FlowCollector<LCRemoteControllerFlightMode> {
        override suspend fun emit(value: LCRemoteControllerFlightMode) {
            // The loop checks this switch position every in-flight tick and ends the flight with
            // error 10 when it is not P.
            droneState.rcModeSwitch = value
        }
    }

    inner class GpsSignalCollector : FlowCollector<LFCGPSSignalLevel> {
        /**
         * The GPS level refreshes the FC timestamp too, and the loop checks it every in-flight
         * tick for error 9.
         */
        override suspend fun emit(value: LFCGPSSignalLevel) {
            refreshTimestamp()
            droneState.gpsSignalLevel = value
        }
    }

    inner class IntValueCollector : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            // Stores the raw wheel value; CONSTANTS.stickThreshold is the cut-off the controllers
            // compare it with.
            droneState.rcLeftWheel = value
        }
    }

    inner class StickInputCollector : FlowCollector<Int> {
        /**
         * Chooses the channel for a single stick value by stick mode: Elevator for JP and CH, the
         * mapped left vertical channel for CUSTOM, and Throttle otherwise.
         */
        override suspend fun emit(value: Int) {
            updateStickChannel(
                when (stickMapping.stickMode) {
                    LCRemoteControllerStickMode.JP,
                    LCRemoteControllerStickMode.CH ->
                        LCRemoteControllerStickChannel().apply { channelMode = LCRemoteControllerStickChannelMode.Elevator }
                    LCRemoteControllerStickMode.CUSTOM -> stickMapping.leftVertical
                    else -> LCRemoteControllerStickChannel().apply { channelMode = LCRemoteControllerStickChannelMode.Throttle }
                }, value)
        }
    }

    object FailsafeActionCollector : FlowCollector<LCFailsafeAction> {
        /**
         * Each failsafe action value is received and discarded.
         */
        override suspend fun emit(value: LCFailsafeAction) {}
    }
}
