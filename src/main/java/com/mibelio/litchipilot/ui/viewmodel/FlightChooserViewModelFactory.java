/*
 * Builds FlightChooserViewModel objects from four providers. The constructor or the static create
 * stores the providers in final fields. get() pulls one value from each provider and hands them to
 * newInstance, which calls the view model constructor. No other state is kept, so a factory can be
 * reused for any number of view models.
 */
package com.mibelio.litchipilot.ui.viewmodel;

import android.content.Context;

import androidx.work.WorkManager;

import com.mibelio.litchipilot.data.FlightsRepository;
import com.mibelio.litchipilot.data.PreferenceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Creates {@link FlightChooserViewModel} instances from their injected dependencies.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class FlightChooserViewModelFactory implements Factory<FlightChooserViewModel> {
  public final Provider<FlightsRepository> flightsRepositoryProvider;

  public final Provider<WorkManager> workManagerProvider;

  public final Provider<PreferenceRepository> userPreferencesRepositoryProvider;

  public final Provider<Context> contextProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs.
   */
  public FlightChooserViewModelFactory(Provider<FlightsRepository> flightsRepositoryProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<PreferenceRepository> userPreferencesRepositoryProvider,
      Provider<Context> contextProvider) {
    this.flightsRepositoryProvider = flightsRepositoryProvider;
    this.workManagerProvider = workManagerProvider;
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FlightChooserViewModel get() {
    // Each call asks every provider again and constructs a new view model. Whether the
    // repositories, WorkManager and Context are shared between view models depends on how their
    // providers are scoped. The arguments follow the view model constructor's parameter order.
    return newInstance(flightsRepositoryProvider.get(), workManagerProvider.get(), userPreferencesRepositoryProvider.get(), contextProvider.get());
  }

  /**
   * Same result as the constructor; it exists as a static entry point taking the identical four
   * providers.
   */
  public static FlightChooserViewModelFactory create(
      Provider<FlightsRepository> flightsRepositoryProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<PreferenceRepository> userPreferencesRepositoryProvider,
      Provider<Context> contextProvider) {
    return new FlightChooserViewModelFactory(flightsRepositoryProvider, workManagerProvider, userPreferencesRepositoryProvider, contextProvider);
  }

  /**
   * Needs no providers, so a caller holding ready dependencies can build the view model directly.
   */
  public static FlightChooserViewModel newInstance(FlightsRepository flightsRepository,
      WorkManager workManager, PreferenceRepository userPreferencesRepository, Context context) {
    return new FlightChooserViewModel(flightsRepository, workManager, userPreferencesRepository, context);
  }
}
