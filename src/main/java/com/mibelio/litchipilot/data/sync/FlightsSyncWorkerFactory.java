package com.mibelio.litchipilot.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import assisted.AssistedFactoryMarker;

/**
 * Implemented by FlightsSyncWorkerFactoryImpl, which hands off to FlightsSyncWorkerBuilder.
 */
@AssistedFactoryMarker
public interface FlightsSyncWorkerFactory extends WorkerAssistedFactory<FlightsSyncWorker> {
}
