/*
 * Turns each flight-controller state update into spoken announcements, a mission mode, and the
 * error, pause and upload fields of errorState. emit hands each value to onFlightStateChanged,
 * which runs in order: speech, mission mode, error building, then one atomic update of errorState.
 * Whether anything is spoken depends on a view-model flag that the Ended state turns back on.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.MissionMode
import com.mibelio.litchipilot.flightcontroller.FlightStateData
import com.mibelio.litchipilot.flightcontroller.LFCState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class FlightStateCollector(
    private val model: MainViewModel,
) : FlowCollector<FlightStateData> {
    suspend fun onFlightStateChanged(e: FlightStateData) {
        Log.d(MainViewModel.TAG, "lfcstate changed to $e")
        // Only Paused, PausedFollow, ReadyToStart and Ended are spoken; every other state is
        // silent.
        if (model.speakFlightStates) {
            when (e.state) {
                LFCState.Paused, LFCState.PausedFollow -> model.speechService.speak(model.pausedMessage)
                LFCState.ReadyToStart -> {
                    model.speechService.speak(model.readyMessage)
                }

                LFCState.Ended -> model.speechService.speak(model.endedMessage)
                else -> {}
            }
        }

        // Ended is the only state that returns the mission to ReadyToFly; any other state,
        // including ReadyToStart and Uploading, sets Fly.
        when (e.state) {
            LFCState.Ended -> {
                model.speakFlightStates = true
                model.flightsRepository.setMissionMode(MissionMode.ReadyToFly)
            }

            else -> {
                model.flightsRepository.setMissionMode(MissionMode.Fly)
            }
        }

        // A text errorCode takes precedence over errorNumber. With code "E1" and no description,
        // the title is null and the description is "E1"; when a description exists, the code
        // becomes the title instead.
        val temporaryError = if (e.errorCode != null) {

            val title = if (e.errorDesc != null) e.errorCode else null
            val message = e.errorDesc ?: e.errorCode
            TemporaryError(
                titleStr = title,
                descStr = message
            )
        } else if (e.errorNumber != 0) {
            val errorNumber = e.errorNumber
            var descriptionResId = 0
            // Numbers not listed here leave descriptionResId at 0, while the title is still
            // R.string.error_flight.
            when (errorNumber) {
                10 -> descriptionResId = R.string.error_insufficient_battery

                1 -> descriptionResId = R.string.error_missing_coord

                2 -> descriptionResId = R.string.error_missing_height

                3 -> descriptionResId = R.string.error_missing_type

                4 -> descriptionResId = R.string.error_invalid_data

                5, 6 -> descriptionResId = R.string.error_invalid_index

                7 -> descriptionResId = R.string.error_connection_error

                8 -> descriptionResId = R.string.error_parser_error

                9 -> descriptionResId = R.string.error_no_home

                else -> {}
            }
            TemporaryError(
                title = R.string.error_flight,
                desc = descriptionResId
            )
        } else null
        // A null temporaryError clears any earlier error. progressPercent carries uploadProgress
        // only while Uploading and is 0.0 in every other state.
        model.errorState.update { v ->
            v.copy(
                temporaryError = temporaryError,
                isMissionPaused = e.state == LFCState.Paused || e.state == LFCState.PausedFollow,
                progressPercent = if (e.state == LFCState.Uploading) e.uploadProgress else 0.0
            )
        }
    }

    override suspend fun emit(value: FlightStateData) {
        onFlightStateChanged(value)
    }
}
