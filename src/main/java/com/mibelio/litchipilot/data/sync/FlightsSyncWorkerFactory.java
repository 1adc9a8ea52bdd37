/*
 * Assisted factory contract producing FlightsSyncWorker from a context and worker parameters.
 */
package com.mibelio.litchipilot.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface FlightsSyncWorkerFactory extends WorkerAssistedFactory<FlightsSyncWorker> {
}
