/*
 * Publishes waypoint mission progress into locationState from the combined flight info, flight
 * state and app mode. Follow mode is skipped entirely, leaving locationState untouched.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCAppMode
import com.mibelio.litchipilot.flightcontroller.FlightInfoData
import com.mibelio.litchipilot.flightcontroller.FlightStateData
import com.mibelio.litchipilot.flightcontroller.LFCState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class WaypointProgressCollector(
    private val model: MainViewModel,
) : FlowCollector<Triple<FlightInfoData, FlightStateData, LCAppMode>> {

    suspend fun updateWaypointProgress(triple: Triple<FlightInfoData, FlightStateData, LCAppMode>) {
        val appMode = triple.third
        if (appMode == LCAppMode.Follow) {
            return
        }

        val flightInfo = triple.first
        val flightState = triple.second
        // pendingIndex is the target index minus one, so a target of 0 gives -1.
        model.pendingIndex = flightInfo.targetWaypointIndex - 1

        val lfcState = flightState.state
        val isRunning = lfcState != LFCState.Ended
        // Remaining time and progress stay -1.0 in any mode other than Waypoint.
        var flightRemainingTime = -1.0
        if (appMode == LCAppMode.Waypoint) {
            flightRemainingTime = flightInfo.flightRemainingTime
        }

        var flightProgress = -1.0
        if (appMode == LCAppMode.Waypoint) {
            flightProgress = flightInfo.flightProgressPercent
        }
        var waypoint = ""
        // With target 3 and a current flight of 8 waypoints, the label is "3/8". With no current
        // flight it is "3/0", and a target of 0 or below gives an empty label.
        if (flightInfo.targetWaypointIndex > 0) {
            waypoint = flightInfo.targetWaypointIndex.toString()
            waypoint += "/"
            waypoint += (model.flightsRepository.currentFlight?.waypoints?.size ?: 0).toString()
        }

        // These arguments are positional and fill the first five constructor parameters in order.
        // Reordering that type's parameters changes which field each value lands in.
        model.locationState.update { v ->
            v.copy(
                isRunning,
                flightRemainingTime,
                flightProgress,
                waypoint,
                ""
            )
        }
    }

    override suspend fun emit(value: Triple<FlightInfoData, FlightStateData, LCAppMode>) {
        updateWaypointProgress(value)
    }
}
