/*
 * Runs a parsed flight on the drone's own DJI waypoint engine rather than stepping it from the
 * app. startFlight converts the waypoints from a chosen step on into a WaypointMission and uploads
 * it; the upload callback moves the state to InFlight and starts the mission, and a flight-state
 * collector then runs monitorFlight every 500 ms to publish progress and end the flight if the
 * drone leaves waypoint mode. The engine's execute listener mirrors its state into executeState
 * and ends the flight when the engine settles back to READY after an error or a return to start.
 * Listeners are registered again on each connection and removed on release.
 */
package com.mibelio.litchipilot.dronesdk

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
import com.mibelio.litchipilot.data.defs.LCParseFlight
import com.mibelio.litchipilot.flightcontroller.FlightStateData
import com.mibelio.litchipilot.flightcontroller.components.LCFlightEngine
import com.mibelio.litchipilot.flightcontroller.components.LFCFinishAction
import com.mibelio.litchipilot.flightcontroller.components.LFCWaypointActionType
import com.mibelio.litchipilot.flightcontroller.LFCState
import com.mibelio.litchipilot.flightcontroller.LitchiFlightController
import com.mibelio.litchipilot.flightcontroller.defs.LFCFlightMode
import com.mibelio.litchipilot.util.MathUtils
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.waypoint3.WaypointActionListener
import dji.v5.manager.aircraft.waypoint3.WaypointMissionExecuteListener
import dji.v5.manager.aircraft.waypoint3.WaypointMissionManager
import dji.v5.manager.aircraft.waypoint3.model.WaypointMission
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionAction
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionActionType
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionExecuteState
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionFinishAction
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LitchiDJIFlightController(
    fcRepository: FlightStateRepository,
    rcStateRepository: RemoteControllerRepository,
    gimbalRepository: GimbalRepository,
    cameraRepository: CameraRepository,
    droneSDKRepository: DroneConnectionRepository,
    preferenceRepository: PreferenceRepository,
    droneRepository: DroneRepository,
    locationRepository: LocationRepository,
    deviceAltitudeRepository: DeviceAltitudeRepository,
    compassRepository: CompassRepository,
) : LitchiFlightController(fcRepository, rcStateRepository, gimbalRepository, cameraRepository, droneSDKRepository,
    preferenceRepository, droneRepository, locationRepository, deviceAltitudeRepository, compassRepository) {

    // the mission is flown by the drone's own waypoint engine
    override val flightEngine: LCFlightEngine = LCFlightEngine.Onboard

    // The drone flies the uploaded mission itself, so no flight thread runs: the flight runs while
    // it is uploaded and flown. The onboard engine has no pause here.
    override val isFlightRunning: Boolean
        get() = flightState.value.state.let { it == LFCState.Uploading || it == LFCState.InFlight }

    override fun pause() {}

    companion object {
        /**
         * Shared by the nested callback and collector classes for their log lines.
         */
        private val tag = LitchiDJIFlightController::class.simpleName
    }

    private val missionManager = WaypointMissionManager.getInstance()

    // the drone engine's mission state, as its execute listener last told it
    val executeState = MutableStateFlow(WaypointMissionExecuteState.READY)

    // the last error of the drone engine, reported when the flight ends
    var lastError: IDJIError? = null

    // the loop of monitorFlight while the flight is InFlight
    var missionJob: Job? = null

    /**
     * Only logs action start and finish; it changes no flight state.
     */
    private val actionLogger = WaypointActionLogger()

    /**
     * Registered by invokeAddListeners; every report updates executeState and the target waypoint,
     * so flightInfo follows the engine even while the state is not InFlight.
     */
    private val executeListener = WaypointMissionExecuteListener { state, targetIndex ->
        val prevState = executeState.value
        executeState.value = state
        // The engine counts waypoints from the uploaded first one, the run's starting step.
        _flightInfo.update { it.copy(targetWaypointIndex = startStepIndex + targetIndex) }
        // Only a change into READY schedules the check: repeated READY reports, and the initial
        // READY that executeState starts with, start nothing. The check runs in a coroutine so the
        // listener returns at once while it waits.
        if (state == WaypointMissionExecuteState.READY && prevState != state) {
            coroutineScope.launch { endAfterEngineSettles(prevState) }
        }
    }

    init {
        // Started at construction, so listener registration and the flight monitor follow these
        // flows from then on.
        coroutineScope.launch { collectConnectionState() }
        coroutineScope.launch { collectFlightState() }
    }

    /**
     * Uploads the waypoints from startingStepIdx on, each with its speed and its actions (zoom has
     * no onboard action), and the finish action; the mission starts once the upload succeeds.
     */
    override fun startFlight(m: LCParseFlight, startingStepIdx: Int) {
        currentFlight = m
        // Distance is summed over the legs from the starting step on, the base computeProgress
        // divides by; e.g. legs [100, 200, 300] with step 1 give 500.
        totalDistance = m.segments.drop(startingStepIdx).sumOf { it.distance }
        prepareFC(startingStepIdx)
        // Upload progress is reported through this state; the mission is not started until
        // MissionUploadCallback.onSuccess.
        updateState(LFCState.Uploading)
        // Each waypoint keeps its own speed only when customSpeed is set, else it gets the
        // flight's speedBase; action parameters pass through unchanged.
        val waypoints = m.waypoints.drop(startingStepIdx).map { wp ->
            WaypointMissionPoint(wp.location.latitude, wp.location.longitude, wp.location.altitude,
                if (wp.customSpeed) wp.speed else m.speedBase,
                wp.actions.mapNotNull { action ->
                    when (action.actionType) {
                        LFCWaypointActionType.Stay -> WaypointMissionActionType.STAY
                        LFCWaypointActionType.RotateAircraft -> WaypointMissionActionType.ROTATE_AIRCRAFT
                        LFCWaypointActionType.RotateGimbalPitch -> WaypointMissionActionType.ROTATE_GIMBAL_PITCH
                        LFCWaypointActionType.Zoom -> null
                    }?.let { WaypointMissionAction(it, action.actionParam) }
                })
        }
        val finishAction = when (m.finishAction) {
            LFCFinishAction.NoAction -> WaypointMissionFinishAction.NO_ACTION
            LFCFinishAction.GoHome -> WaypointMissionFinishAction.GO_HOME
            LFCFinishAction.AutoLand -> WaypointMissionFinishAction.AUTO_LAND
            LFCFinishAction.GoFirstWaypoint -> WaypointMissionFinishAction.GO_FIRST_WAYPOINT
        }
        // The percent reported by the SDK is stored as uploadProgress while the state stays
        // Uploading.
        missionManager.uploadMission(WaypointMission(waypoints, finishAction),
            { percent -> updateState(LFCState.Uploading, uploadProgress = percent.toDouble()) },
            MissionUploadCallback(this))
    }

    /**
     * Called from ConnectionStateCollector right after invokeClearListeners, so a reconnect does
     * not register the same listeners twice.
     */
    fun invokeAddListeners() {
        missionManager.addWaypointMissionExecuteListener(executeListener)
        missionManager.addWaypointActionListener(actionLogger)
    }

    fun invokeClearListeners() {
        missionManager.removeWaypointMissionExecuteListener(executeListener)
        missionManager.removeWaypointActionListener(actionLogger)
    }

    // The engine's listeners go with the controller.
    override fun release() {
        // Listeners are removed before the base release, so the engine's reports stop reaching
        // this controller first.
        invokeClearListeners()
        super.release()
    }

    /**
     * Percentage of the run's distance flown: the legs up to the target waypoint, less the
     * straight distance still to go to it.
     */
    fun computeProgress(): Double {
        // -1 marks no flight; 0 is returned when nothing can be measured: no distance, a target at
        // or before the starting step, or a target past the last waypoint.
        val m = currentFlight ?: return -1.0
        val target = flightInfo.value.targetWaypointIndex
        if (totalDistance <= 0.0 || target <= startStepIndex || target >= m.waypoints.size) return 0.0
        val next = m.waypoints[target].location
        val left = MathUtils.distanceMeters(droneState.droneLocation.latitude, droneState.droneLocation.longitude,
            next.latitude, next.longitude).toDouble()
        // Legs from the starting step up to the target, minus the part of the leg into the target
        // still ahead; minOf caps that part at the leg length, so a drone off the line never loses
        // credit for earlier legs. E.g. start 0, legs [100, 200, 300], target 2, drone 50 m from
        // it: flown = 100 + 200 - 50 = 250, and 250 / 600 gives about 41.7 %.
        val flown = m.segments.subList(startStepIndex, target).sumOf { it.distance } - minOf(left, m.segments[target - 1].distance)
        return (flown / totalDistance * 100.0).coerceIn(0.0, 100.0)
    }

    class MissionUploadCallback(val controller: LitchiDJIFlightController): CommonCallbacks.CompletionCallback {
        override fun onFailure(error: IDJIError) {
            Log.d(tag, "uploadMission failure: $error")
            // An upload failure ends the flight straight away with the SDK's code and description;
            // no mission is started.
            controller.updateState(LFCState.Ended, errorCode = error.errorCode(), errorDesc = error.description())
        }
        override fun onSuccess() {
            // InFlight starts the monitor, which ends the flight if the drone never enters the mission.
            controller.updateState(LFCState.InFlight)
            // A start failure is only stored in lastError; the flight is ended later by the
            // monitor or by endAfterEngineSettles, which report it.
            controller.missionManager.startMission(MissionStartCallback(controller))
        }
    }

    // Ends the flight once the mission is back to READY after an error or a return to the start point
    private suspend fun endAfterEngineSettles(prevState: WaypointMissionExecuteState) {
        // The one-second wait lets the engine's state settle; the READY test is repeated after it,
        // so a state that has moved on by then ends nothing.
        delay(1000)
        if (executeState?.value == WaypointMissionExecuteState.READY
            && (lastError != null
                    || prevState == WaypointMissionExecuteState.RETURN_TO_START_POINT)) {
            updateState(LFCState.Ended, errorCode = lastError?.errorCode(), errorDesc = lastError?.description())
        }
        // lastError is cleared whether or not the flight ended, so a later settle does not report
        // it again.
        lastError = null
    }

    class WaypointActionLogger(): WaypointActionListener {
        @Deprecated("Deprecated in SDK")
        override fun onExecutionStart(aid: Int) { }
        @Deprecated("Deprecated in SDK")
        override fun onExecutionFinish(aid: Int, e: IDJIError?) {}
        /**
         * Only the two-index overloads log; the deprecated ones are empty.
         */
        override fun onExecutionFinish(aid: Int, actionid: Int, e: IDJIError?) {
            Log.d(tag, "onActionExecutionFinish: $aid, $actionid, $e")
        }
        override fun onExecutionStart(aid: Int, actionid: Int) {
            Log.d(tag, "onActionExecutionStart: $aid, $actionid")
        }
    }

    class MissionStartCallback(val controller: LitchiDJIFlightController): CommonCallbacks.CompletionCallback {
        override fun onFailure(error: IDJIError) {
            Log.d(tag, "startMission failure: $error")
            // Kept for the Ended state that the monitor or the settle check reports.
            controller.lastError = error
        }
        override fun onSuccess() {
            Log.d(tag, "startMission success")
            controller.lastError = null
        }
    }

    class ConnectionStateCollector(val controller: LitchiDJIFlightController): FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            handleConnectionState(value)
        }
        private suspend fun handleConnectionState(connected: Boolean) {
            // A disconnect leaves the listeners in place; only a connection registers them again.
            if (connected) {
                controller.invokeClearListeners()
                controller.invokeAddListeners()
            }
        }
    }

    private suspend fun collectConnectionState() {
        fcRepository.isConnected.collect(ConnectionStateCollector(this))
    }

    private suspend fun monitorFlight() {
        // Reset on each run so off-mission checks from an earlier flight do not count.
        badFlightModeCounter = 0
        while (flightState.value.state == LFCState.InFlight) {
            // -1 is published whenever the engine is not EXECUTING, so a percentage is only shown
            // while the mission runs.
            var p = -1.0
            if (executeState?.value == WaypointMissionExecuteState.EXECUTING)
                p = computeProgress()
            _flightInfo.update { it.copy(flightProgressPercent = p) }
            // The counter only grows while connected and in a mode other than Waypoint or
            // AutoTakeOff; a lost link or any in-mission check resets it to 0.
            badFlightModeCounter =
                if (fcRepository.isConnected.value && droneState.flightMode != LFCFlightMode.Waypoint
                    && droneState.flightMode != LFCFlightMode.AutoTakeOff) badFlightModeCounter + 1
                else 0
            // End the flight once the flight mode has stayed off-mission for too many checks
            if (badFlightModeCounter > 6) {
                // With a check every 500 ms, the seventh off-mission check in a row, about 3.5 s,
                // ends the flight with any stored engine error.
                Log.d(tag, "err 1: fMode=${droneState.flightMode.value.toUInt()} badFlightModeCounter=${badFlightModeCounter} connected:${fcRepository.isConnected.value}")
                updateState(LFCState.Ended, errorCode = lastError?.errorCode(), errorDesc = lastError?.description())
            }
            // The loop exits at its next test once the state is no longer InFlight.
            delay(500)
        }
    }

    class FlightStateCollector(val controller: LitchiDJIFlightController): FlowCollector<FlightStateData> {
        override suspend fun emit(value: FlightStateData) {
            handleFlightState(value)
        }
        private suspend fun handleFlightState(state: FlightStateData) {
            if (state.state == LFCState.InFlight) {
                // Any earlier monitor is cancelled first so only one loop runs per InFlight state.
                controller.missionJob?.cancel()
                controller.missionJob = controller.coroutineScope.launch { controller.monitorFlight() }
            } else if (state.state == LFCState.Ended) {
                controller.missionJob?.cancel()
                // Progress is reset to -1 so no stale percentage stays after the flight.
                controller._flightInfo.update { it.copy(flightProgressPercent = -1.0) }
            }
        }
    }

    private suspend fun collectFlightState() {
        flightState.collect(FlightStateCollector(this))
    }
}
