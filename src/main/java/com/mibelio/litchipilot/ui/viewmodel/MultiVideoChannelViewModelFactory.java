/*
 * Builds MultiVideoChannelVM objects from eight providers covering camera, flight state, gimbal,
 * flight controller, preferences, AR, flights and video stream access. The constructor or the
 * static create stores the providers in final fields. get() resolves each provider once per call
 * and passes the results to newInstance, which invokes the view model constructor. Nothing else is
 * stored, so each get() call yields a fresh view model.
 */
package com.mibelio.litchipilot.ui.viewmodel;

import com.mibelio.litchipilot.data.ARRepository;
import com.mibelio.litchipilot.data.CameraRepository;
import com.mibelio.litchipilot.data.FlightStateRepository;
import com.mibelio.litchipilot.data.FlightsRepository;
import com.mibelio.litchipilot.data.GimbalRepository;
import com.mibelio.litchipilot.data.PreferenceRepository;
import com.mibelio.litchipilot.data.VideoStreamRepository;
import com.mibelio.litchipilot.flightcontroller.LitchiFlightControllerProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Creates {@link MultiVideoChannelVM} instances from their injected dependencies.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MultiVideoChannelViewModelFactory implements Factory<MultiVideoChannelVM> {
  public final Provider<CameraRepository> cameraRepositoryProvider;

  /**
   * Supplies the FlightStateRepository, passed second to MultiVideoChannelVM.
   */
  public final Provider<FlightStateRepository> preferencesRepositoryProvider;

  /**
   * Supplies the GimbalRepository, passed third to MultiVideoChannelVM.
   */
  public final Provider<GimbalRepository> videoRepositoryProvider;

  /**
   * Supplies the LitchiFlightControllerProvider object itself; the field only wraps it in a
   * Provider.
   */
  public final Provider<LitchiFlightControllerProvider> flightControllerProvider;

  public final Provider<PreferenceRepository> userPreferencesRepositoryProvider;

  /**
   * Supplies the ARRepository, passed sixth to MultiVideoChannelVM.
   */
  public final Provider<ARRepository> channelRepositoryProvider;

  public final Provider<FlightsRepository> flightsRepositoryProvider;

  /**
   * Supplies the VideoStreamRepository, passed last to MultiVideoChannelVM.
   */
  public final Provider<VideoStreamRepository> telemetryRepositoryProvider;

  /**
   * Only stores the providers; none is called here, so building the factory resolves no
   * dependencies.
   */
  public MultiVideoChannelViewModelFactory(Provider<CameraRepository> cameraRepositoryProvider,
      Provider<FlightStateRepository> preferencesRepositoryProvider,
      Provider<GimbalRepository> videoRepositoryProvider,
      Provider<LitchiFlightControllerProvider> flightControllerProvider,
      Provider<PreferenceRepository> userPreferencesRepositoryProvider,
      Provider<ARRepository> channelRepositoryProvider,
      Provider<FlightsRepository> flightsRepositoryProvider,
      Provider<VideoStreamRepository> telemetryRepositoryProvider) {
    this.cameraRepositoryProvider = cameraRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.flightControllerProvider = flightControllerProvider;
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.flightsRepositoryProvider = flightsRepositoryProvider;
    this.telemetryRepositoryProvider = telemetryRepositoryProvider;
  }

  @Override
  public MultiVideoChannelVM get() {
    // Every provider is called on each invocation. Whether two view models share a repository
    // therefore depends on how that provider is scoped. The argument order must match the
    // MultiVideoChannelVM constructor. The eight types all differ, so a swapped pair would not
    // compile.
    return newInstance(cameraRepositoryProvider.get(), preferencesRepositoryProvider.get(), videoRepositoryProvider.get(), flightControllerProvider.get(), userPreferencesRepositoryProvider.get(), channelRepositoryProvider.get(), flightsRepositoryProvider.get(), telemetryRepositoryProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the eight providers in the same
   * order.
   */
  public static MultiVideoChannelViewModelFactory create(
      Provider<CameraRepository> cameraRepositoryProvider,
      Provider<FlightStateRepository> preferencesRepositoryProvider,
      Provider<GimbalRepository> videoRepositoryProvider,
      Provider<LitchiFlightControllerProvider> flightControllerProvider,
      Provider<PreferenceRepository> userPreferencesRepositoryProvider,
      Provider<ARRepository> channelRepositoryProvider,
      Provider<FlightsRepository> flightsRepositoryProvider,
      Provider<VideoStreamRepository> telemetryRepositoryProvider) {
    return new MultiVideoChannelViewModelFactory(cameraRepositoryProvider, preferencesRepositoryProvider, videoRepositoryProvider, flightControllerProvider, userPreferencesRepositoryProvider, channelRepositoryProvider, flightsRepositoryProvider, telemetryRepositoryProvider);
  }

  /**
   * Takes already resolved dependencies, so a caller can build the view model without any
   * providers. The parameter names mirror the field names, while the types fix each value's
   * position.
   */
  public static MultiVideoChannelVM newInstance(CameraRepository cameraRepository,
      FlightStateRepository preferencesRepository, GimbalRepository videoRepository,
      LitchiFlightControllerProvider flightController,
      PreferenceRepository userPreferencesRepository, ARRepository channelRepository,
      FlightsRepository flightsRepository, VideoStreamRepository telemetryRepository) {
    return new MultiVideoChannelVM(cameraRepository, preferencesRepository, videoRepository, flightController, userPreferencesRepository, channelRepository, flightsRepository, telemetryRepository);
  }
}
