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
import com.mibelio.litchipilot.flightcontroller.FlightStateData
import com.mibelio.litchipilot.flightcontroller.components.LCFlightEngine
import com.mibelio.litchipilot.flightcontroller.LFCState
import com.mibelio.litchipilot.flightcontroller.LitchiFlightController
import com.mibelio.litchipilot.flightcontroller.defs.LFCFlightMode
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.waypoint3.WaypointActionListener
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionExecuteState
import kotlinx.coroutines.delay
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
    // STOPGAP on branch mainvm only, so that the provider compiles here: the engine-dji branch writes
    // these members for real, and its version of this file replaces this one on merge.
    var executeState: kotlinx.coroutines.flow.StateFlow<WaypointMissionExecuteState>? = null
    var lastError: IDJIError? = null
    var missionJob: kotlinx.coroutines.Job? = null
    val coroutineScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Default)
    fun computeProgress() = 0.0
    fun invokeClearListeners() {}
    fun invokeAddListeners() {}
    companion object { const val tag = "x" }

    // Ends the flight once the mission is back to READY after an error or a return to the start point
    private suspend fun endAfterEngineSettles(prevState: WaypointMissionExecuteState) {
        delay(1000)
        if (executeState?.value == WaypointMissionExecuteState.READY
            && (lastError != null
                    || prevState == WaypointMissionExecuteState.RETURN_TO_START_POINT)) {
            updateState(LFCState.Ended, errorCode = lastError?.errorCode(), errorDesc = lastError?.description())
        }
        // The error is cleared whether or not the flight ended, so it is reported at most once.
        lastError = null
    }

    class WaypointActionLogger(): WaypointActionListener {
        @Deprecated("Deprecated in SDK")
        override fun onExecutionStart(aid: Int) { }
        @Deprecated("Deprecated in SDK")
        override fun onExecutionFinish(aid: Int, e: IDJIError?) {}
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
            // The error is kept so a later end of flight can report its code and description.
            controller.lastError = error
        }
        override fun onSuccess() {
            Log.d(tag, "startMission success")
            // A successful start clears any earlier error so it is not reported for this mission.
            controller.lastError = null
        }
    }

    class ConnectionStateCollector(val controller: LitchiDJIFlightController): FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            handleConnectionState(value)
        }
        private suspend fun handleConnectionState(connected: Boolean) {
            if (connected) {
                // Listeners are cleared before being added, so a reconnect does not register them
                // twice.
                controller.invokeClearListeners()
                controller.invokeAddListeners()
            }
        }
    }

    private suspend fun collectConnectionState() {
        fcRepository.isConnected.collect(ConnectionStateCollector(this))
    }

    private suspend fun monitorFlight() {
        // The counter restarts for each monitored flight.
        badFlightModeCounter = 0
        // The loop checks every 500 ms and stops once the state leaves InFlight.
        while (flightState.value.state == LFCState.InFlight) {
            // -1.0 means there is no progress value while the mission is not executing.
            var p = -1.0
            if (executeState?.value == WaypointMissionExecuteState.EXECUTING)
                p = computeProgress()
            _motion.update { it.copy(flightProgressPercent = p) }
            // This counts consecutive off-mission checks. A disconnected drone resets the count,
            // so a lost link never ends the flight. Seven checks in a row, about 3 s, end it.
            badFlightModeCounter =
                if (fcRepository.isConnected.value && droneState.flightMode != LFCFlightMode.Waypoint
                    && droneState.flightMode != LFCFlightMode.AutoTakeOff) badFlightModeCounter + 1
                else 0
            // End the flight once the flight mode has stayed off-mission for too many checks
            if (badFlightModeCounter > 6) {
                Log.d(tag, "err 1: fMode=${droneState.flightMode.value.toUInt()} badFlightModeCounter=${badFlightModeCounter} connected:${fcRepository.isConnected.value}")
                updateState(LFCState.Ended, errorCode = lastError?.errorCode(), errorDesc = lastError?.description())
            }
            delay(500)
        }
    }

    class FlightStateCollector(val controller: LitchiDJIFlightController): FlowCollector<FlightStateData> {
        override suspend fun emit(value: FlightStateData) {
            handleFlightState(value)
        }
        private suspend fun handleFlightState(state: FlightStateData) {
            if (state.state == LFCState.InFlight) {
                // The previous monitor is cancelled first so only one monitor loop runs.
                controller.missionJob?.cancel()
                controller.missionJob = controller.coroutineScope.launch { controller.monitorFlight() }
            } else if (state.state == LFCState.Ended) {
                controller.missionJob?.cancel()
                // Progress goes back to -1.0 so no stale percentage remains after the flight.
                controller._motion.update { it.copy(flightProgressPercent = -1.0) }
            }
        }
    }

    private suspend fun collectFlightState() {
        flightState.collect(FlightStateCollector(this))
    }
}
