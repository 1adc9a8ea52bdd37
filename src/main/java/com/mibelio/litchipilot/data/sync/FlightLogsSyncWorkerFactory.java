package com.mibelio.litchipilot.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import assisted.AssistedFactoryMarker;

/**
 * Implemented by FlightLogsSyncWorkerFactoryImpl, which hands off to FlightLogsSyncWorkerBuilder.
 */
@AssistedFactoryMarker
public interface FlightLogsSyncWorkerFactory extends WorkerAssistedFactory<FlightLogsSyncWorker> {
}
