/*
 * Assisted factory contract producing FlightLogsSyncWorker from a context and worker parameters.
 */
package com.mibelio.litchipilot.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface FlightLogsSyncWorkerFactory extends WorkerAssistedFactory<FlightLogsSyncWorker> {
}
