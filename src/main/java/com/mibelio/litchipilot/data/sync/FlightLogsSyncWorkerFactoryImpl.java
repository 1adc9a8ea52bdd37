/*
 * Implements the worker assisted factory by forwarding each create call, unchanged, to a
 * FlightLogsSyncWorkerBuilder, which adds the injected repository and dispatcher.
 */
package com.mibelio.litchipilot.data.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;


@DaggerGenerated
public final class FlightLogsSyncWorkerFactoryImpl implements FlightLogsSyncWorkerFactory {
  public final FlightLogsSyncWorkerBuilder delegateFactory;

  public FlightLogsSyncWorkerFactoryImpl(FlightLogsSyncWorkerBuilder delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FlightLogsSyncWorker create(Context appContext, WorkerParameters workerParams) {
    return delegateFactory.createWorker(appContext, workerParams);
  }

  /**
   * Both provider methods wrap a single impl in an InstanceFactory, so every get() on the result
   * returns that same impl; they differ only in returning a javax.inject or a dagger.internal
   * Provider.
   */
  public static javax.inject.Provider<FlightLogsSyncWorkerFactory> createProvider(
      FlightLogsSyncWorkerBuilder delegateFactory) {
    return InstanceFactory.create(new FlightLogsSyncWorkerFactoryImpl(delegateFactory));
  }

  public static Provider<FlightLogsSyncWorkerFactory> createFactory(
      FlightLogsSyncWorkerBuilder delegateFactory) {
    return InstanceFactory.create(new FlightLogsSyncWorkerFactoryImpl(delegateFactory));
  }
}
