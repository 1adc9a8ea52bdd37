/*
 * Keeps one shared flight controller in a StateFlow and swaps it to match the drone, app mode and
 * flight settings. Init seeds the flow through updateController and exposes it read-only. On each
 * SDK connection it starts a job that re-runs updateController whenever the product state, app
 * mode or current flight changes. Each swap releases the old controller and sets the new one into
 * the same flow, so collectors follow it.
 */
package com.mibelio.litchipilot.flightcontroller

import javax.inject.Inject
import javax.inject.Singleton
import app.di2.ApplicationScope
import com.mibelio.litchipilot.data.CameraRepository
import com.mibelio.litchipilot.data.CompassRepository
import com.mibelio.litchipilot.data.DeviceAltitudeRepository
import com.mibelio.litchipilot.data.DroneConnectionRepository
import com.mibelio.litchipilot.data.DroneRepository
import com.mibelio.litchipilot.data.FlightStateRepository
import com.mibelio.litchipilot.data.FlightsRepository
import com.mibelio.litchipilot.data.GimbalRepository
import com.mibelio.litchipilot.data.LocationRepository
import com.mibelio.litchipilot.data.PreferenceRepository
import com.mibelio.litchipilot.data.RemoteControllerRepository
import com.mibelio.litchipilot.data.defs.LCAppMode
import com.mibelio.litchipilot.dronesdk.LitchiDJIFlightController
import com.mibelio.litchipilot.flightcontroller.components.LCFlightEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@Singleton
class LitchiFlightControllerProvider @Inject constructor(
  private val fcRepository: FlightStateRepository,
  private val rcStateRepository: RemoteControllerRepository,
  private val gimbalRepository: GimbalRepository,
  private val cameraRepository: CameraRepository,
  private val preferenceRepository: PreferenceRepository,
  private val droneSDKRepository: DroneConnectionRepository,
  private val droneRepository: DroneRepository,
  private val locationRepository: LocationRepository,
  private val deviceAltitudeRepository: DeviceAltitudeRepository,
  private val compassRepository: CompassRepository,
  private val flightsRepository: FlightsRepository,

  @ApplicationScope private val externalScope: CoroutineScope,
) {
  /**
   * Created on the first updateController call; later calls only set its value, so controllerFlow
   * keeps pointing at this same flow.
   */
  private lateinit var _flightController: MutableStateFlow<LitchiFlightController>

  var controllerFlow: StateFlow<LitchiFlightController>

  /**
   * Holds the job that combines the three source flows; it is replaced on each reconnect.
   */
  private var combineJob: Job? = null

  init {
    // Must run before the next line: reading the lateinit flow before it is set throws
    // UninitializedPropertyAccessException.
    updateController()
    controllerFlow = _flightController.asStateFlow()

    externalScope.launch {
      droneSDKRepository.isConnected.collect {
        // Only a true value starts a new watcher; false leaves any running job as it is.
        if (it) {
          // Cancelling and waiting first keeps one combine job calling updateController at a time.
          combineJob?.cancelAndJoin()
          combineJob = externalScope.launch {
            // Values are ignored: combine fires once every source has emitted, then on each
            // change.
            combine(
              droneRepository.droneProductStateFlow,
              preferenceRepository.appModeFlow,
              flightsRepository.currentFlightFlow,
            ) { _, _, _ -> }.collect { updateController() }
          }
        }
      }
    }
  }

  // Picks the onboard (DJI mission) controller or the default one and replaces the current controller only when the engine changes.
  fun updateController() {
    val isInited = ::_flightController.isInitialized
    val currentFlight = flightsRepository.currentFlight
    // Onboard is chosen only when all three hold: the drone supports multi-waypoint engines, the
    // app is in Waypoint mode, and the current flight's engine setting is Onboard; a null current
    // flight gives false.
    val supportsMissions =
      droneRepository.droneProductStateFlow.value.multiWaypointEngineSupport &&
        preferenceRepository.appModeFlow.value == LCAppMode.Waypoint &&
        currentFlight?.getEngineSettingsOrDefault()?.first == LCFlightEngine.Onboard

    val newController =
      if (supportsMissions) {
        // The current controller already reports the Onboard engine, so nothing is rebuilt or
        // released.
        if (isInited &&
          _flightController.value.flightEngine == LCFlightEngine.Onboard
        ) {
          return
        }

        LitchiDJIFlightController(
          fcRepository = fcRepository,
          rcStateRepository = rcStateRepository,
          gimbalRepository = gimbalRepository,
          cameraRepository = cameraRepository,
          droneSDKRepository = droneSDKRepository,
          preferenceRepository = preferenceRepository,
          droneRepository = droneRepository,
          locationRepository = locationRepository,
          deviceAltitudeRepository = deviceAltitudeRepository,
          compassRepository = compassRepository,
        )
      } else {
        // A non-Onboard controller is kept as is; e.g. leaving Waypoint mode with a default
        // controller in place changes nothing.
        if (isInited &&
          _flightController.value.flightEngine != LCFlightEngine.Onboard
        ) {
          return
        }

        LitchiFlightController(
          fcRepository = fcRepository,
          rcStateRepository = rcStateRepository,
          gimbalRepository = gimbalRepository,
          cameraRepository = cameraRepository,
          droneSDKRepository = droneSDKRepository,
          preferenceRepository = preferenceRepository,
          droneRepository = droneRepository,
          locationRepository = locationRepository,
          deviceAltitudeRepository = deviceAltitudeRepository,
          compassRepository = compassRepository,
        )
      }

    if (isInited) {
      // The old controller is released before the flow emits its replacement.
      _flightController.value.release()
      _flightController.value = newController
    } else {
      _flightController = MutableStateFlow(newController)
    }
  }

  companion object {
    val TAG = LitchiFlightControllerProvider::class.simpleName
  }
}
