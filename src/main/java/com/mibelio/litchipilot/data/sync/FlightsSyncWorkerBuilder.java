/*
 * Builds FlightsSyncWorker instances by joining the per-run Context and WorkerParameters given at
 * creation time with a FlightsRepository and an IoDispatcher-qualified CoroutineDispatcher taken
 * from Dagger providers. create stores the two providers in a builder. createWorker then resolves
 * both providers and hands everything to newInstance, which calls the worker's constructor in the
 * order context, params, repository, dispatcher.
 */
package com.mibelio.litchipilot.data.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.mibelio.litchipilot.data.FlightsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@QualifierMetadata(
    value = "com.mibelio.litchipilot.di.IoDispatcher"
)
@ScopeMetadata
public final class FlightsSyncWorkerBuilder {
  public final Provider<FlightsRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public FlightsSyncWorkerBuilder(Provider<FlightsRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Providers are read on each call rather than at construction, so every worker gets what the
   * providers return at that moment; context and params come from the caller.
   */
  public FlightsSyncWorker createWorker(Context context, WorkerParameters params) {
    return newInstance(context, params, repositoryProvider.get(), dispatcherProvider.get());
  }

  public static FlightsSyncWorkerBuilder create(Provider<FlightsRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new FlightsSyncWorkerBuilder(repositoryProvider, dispatcherProvider);
  }

  public static FlightsSyncWorker newInstance(Context context, WorkerParameters params,
      FlightsRepository repository, CoroutineDispatcher ioDispatcher) {
    return new FlightsSyncWorker(context, params, repository, ioDispatcher);
  }
}
