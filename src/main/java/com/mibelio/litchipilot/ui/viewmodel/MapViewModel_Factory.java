/*
 * Builds MapViewModel instances for Dagger from seven providers. create() wraps them in a factory,
 * get() resolves each provider in argument order, and newInstance passes the results to the
 * MapViewModel constructor positionally. The empty qualifier metadata means no dependency is
 * qualified, and the empty scope metadata means nothing is cached, so each get() yields a new view
 * model.
 */
package com.mibelio.litchipilot.ui.viewmodel;

import com.mibelio.litchipilot.data.CompassRepository;
import com.mibelio.litchipilot.data.FlightStateRepository;
import com.mibelio.litchipilot.data.FlightsRepository;
import com.mibelio.litchipilot.data.LocationRepository;
import com.mibelio.litchipilot.data.PreferenceRepository;
import com.mibelio.litchipilot.data.RemoteControllerRepository;
import com.mibelio.litchipilot.flightcontroller.LitchiFlightControllerProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MapViewModel_Factory implements Factory<MapViewModel> {
  /**
   * Supplies the FlightStateRepository, which is passed as the first argument.
   */
  public final Provider<FlightStateRepository> settingsProvider;

  /**
   * Supplies the RemoteControllerRepository, which is passed as the second argument.
   */
  public final Provider<RemoteControllerRepository> mapDataRepositoryProvider;

  /**
   * Supplies the LocationRepository, which is passed as the third argument.
   */
  public final Provider<LocationRepository> preferenceProvider;

  public final Provider<FlightsRepository> flightsRepositoryProvider;

  /**
   * Supplies the PreferenceRepository, which is passed as the fifth argument.
   */
  public final Provider<PreferenceRepository> cameraRepositoryProvider;

  /**
   * Supplies the CompassRepository, which is passed as the sixth argument.
   */
  public final Provider<CompassRepository> telemetryProvider;

  public final Provider<LitchiFlightControllerProvider> flightControllerProviderProvider;

  /**
   * Only stores the providers; none of them is called until get() runs.
   */
  public MapViewModel_Factory(Provider<FlightStateRepository> settingsProvider,
      Provider<RemoteControllerRepository> mapDataRepositoryProvider,
      Provider<LocationRepository> preferenceProvider, Provider<FlightsRepository> flightsRepositoryProvider,
      Provider<PreferenceRepository> cameraRepositoryProvider,
      Provider<CompassRepository> telemetryProvider,
      Provider<LitchiFlightControllerProvider> flightControllerProviderProvider) {
    this.settingsProvider = settingsProvider;
    this.mapDataRepositoryProvider = mapDataRepositoryProvider;
    this.preferenceProvider = preferenceProvider;
    this.flightsRepositoryProvider = flightsRepositoryProvider;
    this.cameraRepositoryProvider = cameraRepositoryProvider;
    this.telemetryProvider = telemetryProvider;
    this.flightControllerProviderProvider = flightControllerProviderProvider;
  }

  @Override
  public MapViewModel get() {
    // Every call asks all seven providers again, left to right; if one throws, the rest are
    // skipped and no view model is made.
    return newInstance(settingsProvider.get(), mapDataRepositoryProvider.get(), preferenceProvider.get(), flightsRepositoryProvider.get(), cameraRepositoryProvider.get(), telemetryProvider.get(), flightControllerProviderProvider.get());
  }

  public static MapViewModel_Factory create(Provider<FlightStateRepository> settingsProvider,
      Provider<RemoteControllerRepository> mapDataRepositoryProvider,
      Provider<LocationRepository> preferenceProvider,
      Provider<FlightsRepository> flightsRepositoryProvider,
      Provider<PreferenceRepository> cameraRepositoryProvider,
      Provider<CompassRepository> telemetryProvider,
      Provider<LitchiFlightControllerProvider> flightControllerProviderProvider) {
    // Returns a new factory on each call, holding exactly the providers it is given.
    return new MapViewModel_Factory(settingsProvider, mapDataRepositoryProvider, preferenceProvider, flightsRepositoryProvider, cameraRepositoryProvider, telemetryProvider, flightControllerProviderProvider);
  }

  public static MapViewModel newInstance(FlightStateRepository settings,
      RemoteControllerRepository mapDataRepository, LocationRepository preference,
      FlightsRepository flightsRepository, PreferenceRepository cameraRepository,
      CompassRepository telemetry, LitchiFlightControllerProvider flightControllerProvider) {
    // The arguments are passed by position, so this order must track MapViewModel's constructor.
    return new MapViewModel(settings, mapDataRepository, preference, flightsRepository, cameraRepository, telemetry, flightControllerProvider);
  }
}
