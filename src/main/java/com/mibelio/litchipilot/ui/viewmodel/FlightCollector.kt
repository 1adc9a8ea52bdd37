/*
 * Turns the current-flight stream into UI state. FlightCollector first records in the model's
 * errorState whether a mission is loaded. Only for a non-null flight does it then copy drone,
 * camera, lens, engine, timing, distance, speed and capture settings into _flightState.
 * MapFlightCollector instead resets the map view model and rebuilds its points on every emission,
 * then marks the map state as loading.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraType
import com.mibelio.litchipilot.data.defs.LCDroneType
import com.mibelio.litchipilot.data.defs.LCParseFlight
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class FlightCollector(private val model: MainViewModel) : FlowCollector<LCParseFlight?> {
    override suspend fun emit(value: LCParseFlight?) {
        // This runs for every emission, including null, before any flight field is read.
        model.errorState.apply {
            update {
                value.let { flight ->
                    it.copy(isMissionLoaded = flight != null)
                }
            }
        }

        // A null flight leaves _flightState holding the previous flight's details; only
        // isMissionLoaded turns false.
        if (value != null) {
            val flight = value
            val drone = flight.findDrone()
            val camera = flight.findCamera()

            val lens = flight.findLens()

            // Splits the engine settings into the main flight engine and the onboard signal-loss
            // behavior. Both are copied below, together with flags showing whether the flight
            // overrides each one.
            val (mainEngine, signalLossBehavior) = flight.getEngineSettingsOrDefault()

            model._flightState.apply {
                update {
                    // Names become empty for an unknown drone, for a camera when the drone has at
                    // most one, and for a lens when the camera has at most one. A missing lens
                    // name falls back to lensTypeNames by type ordinal, where !! throws if that
                    // entry is null.
                    it.copy(
                        name = flight.name,
                        droneName = if (drone.id == LCDroneType.Unknown) "" else drone.name,
                        cameraName = if (drone.cameras.size <= 1 || camera.id == LCCameraType.Unknown) "" else camera.name,
                        lensName = if (camera.id == LCCameraType.Unknown || camera.lenses.size <= 1) "" else lens.name ?: model.lensTypeNames[lens.type.ordinal]!!,
                        flightEngine = mainEngine,
                        onboardSignalLossBehavior = signalLossBehavior,
                        flightEngineOverriden = flight.hasCustomFlightEngine(),
                        onboardSignalLossBehaviorOverridden = flight.hasCustomSignalLossBehavior(),
                        duration = flight.totalDuration,
                        distance = flight.totalDistance,
                        createdDate = flight.createdDate,
                        updatedDate = flight.updatedDate,
                        headingMode = flight.headingMode,
                        finishAction = flight.finishAction,
                        pathMode = flight.pathMode,
                        cruisingSpeed = flight.speedBase,
                        maxFlightSpeed = flight.speedLimit,
                        captureIntervalVal = flight.photoIntervalValue,
                        captureIntervalMode = flight.photoIntervalMode,
                    )
                }
            }
        }
    }
}

internal class MapFlightCollector(private val viewModel: MapViewModel) : FlowCollector<LCParseFlight?> {
    override suspend fun emit(value: LCParseFlight?) {
        // The emitted flight is never read, so null and non-null values run the same reset,
        // rebuild and loading flag, with reset always coming before rebuildPointList.
        viewModel.reset()
        viewModel.rebuildPointList()
        viewModel.mapStateFlow.update { currentState ->
            currentState.copy(isMissionLoading = true)
        }
    }
}
