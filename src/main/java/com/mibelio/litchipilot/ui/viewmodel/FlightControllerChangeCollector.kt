/*
 * For each new flight controller it receives, cancels the model's previous session and upload jobs
 * and mutes spoken flight states. It then launches a new flight loop and flight-state collection
 * for that controller in the given scope.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.flightcontroller.LitchiFlightController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class FlightControllerChangeCollector(
    private val model: MainViewModel,
    private val scope: CoroutineScope,
) : FlowCollector<LitchiFlightController> {
    override suspend fun emit(flightController: LitchiFlightController) = handleFlightControllerChange(flightController)

    private suspend fun handleFlightControllerChange(flightController: LitchiFlightController) {
        Log.d(MainViewModel.TAG, "fcProvider.flightController changed to $flightController")
        // Both old jobs are cancelled before their fields are overwritten; otherwise the
        // references would be lost, and the old controller's loop and collector would keep running
        // next to the new ones.
        model.sessionJob?.cancel()
        model.uploadJob?.cancel()
        Log.d(MainViewModel.TAG, "lfcCollectJobs cancelled: ${model.sessionJob?.isCancelled}, ${model.uploadJob?.isCancelled} / ${model.sessionJob?.isActive}, ${model.uploadJob?.isActive}")
        // No state is spoken until the new controller's first Ended (its initial state) has been seen.
        model.speakFlightStates = false

        model.sessionJob = scope.launch { flightController.runFlightLoop(model) }

        model.uploadJob = scope.launch { FlightStateCollectionJob(flightController, model).run() }
    }
}
