/*
 * Builds VideoChannelVM instances for Dagger from seven providers. create() wraps them in a
 * factory, get() resolves each one in argument order, and newInstance passes the results to the
 * VideoChannelVM constructor positionally. Because the scope metadata is empty, every get() builds
 * a new view model rather than reusing one.
 */
package com.mibelio.litchipilot.ui.viewmodel;

import com.mibelio.litchipilot.data.ARRepository;
import com.mibelio.litchipilot.data.CameraRepository;
import com.mibelio.litchipilot.data.FlightStateRepository;
import com.mibelio.litchipilot.data.GimbalRepository;
import com.mibelio.litchipilot.data.VideoStreamRepository;
import com.mibelio.litchipilot.util.SoundPlayer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The qualifier metadata records the ApplicationScope qualifier present among the injected
 * dependencies.
 */
@DaggerGenerated
@QualifierMetadata("com.mibelio.litchipilot.di.ApplicationScope")
@ScopeMetadata
public final class VideoChannelVM_Factory implements Factory<VideoChannelVM> {
  /**
   * Supplies the ARRepository, which is passed as the first argument.
   */
  public final Provider<ARRepository> settingsProvider;

  public final Provider<CameraRepository> cameraRepositoryProvider;

  /**
   * Supplies the GimbalRepository, which is passed as the third argument.
   */
  public final Provider<GimbalRepository> repositoryProvider;

  /**
   * Supplies the FlightStateRepository, which is passed as the fourth argument.
   */
  public final Provider<FlightStateRepository> preferencesProvider;

  /**
   * Supplies the VideoStreamRepository, which is passed as the fifth argument.
   */
  public final Provider<VideoStreamRepository> flightStateProvider;

  /**
   * Supplies the SoundPlayer, which is passed as the sixth argument.
   */
  public final Provider<SoundPlayer> timerProvider;

  /**
   * Supplies the coroutine scope, passed seventh and last; it is written fully qualified because
   * this file does not import it.
   */
  public final Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider;

  public VideoChannelVM_Factory(Provider<ARRepository> settingsProvider,
      Provider<CameraRepository> cameraRepositoryProvider,
      Provider<GimbalRepository> repositoryProvider,
      Provider<FlightStateRepository> preferencesProvider,
      Provider<VideoStreamRepository> flightStateProvider, Provider<SoundPlayer> timerProvider,
      Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider) {
    this.settingsProvider = settingsProvider;
    this.cameraRepositoryProvider = cameraRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.flightStateProvider = flightStateProvider;
    this.timerProvider = timerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public VideoChannelVM get() {
    // The providers are asked left to right on every call; an exception from one stops the rest,
    // and no view model is created.
    return newInstance(settingsProvider.get(), cameraRepositoryProvider.get(), repositoryProvider.get(), preferencesProvider.get(), flightStateProvider.get(), timerProvider.get(), coroutineScopeProvider.get());
  }

  public static VideoChannelVM_Factory create(Provider<ARRepository> settingsProvider,
      Provider<CameraRepository> cameraRepositoryProvider,
      Provider<GimbalRepository> repositoryProvider,
      Provider<FlightStateRepository> preferencesProvider,
      Provider<VideoStreamRepository> flightStateProvider, Provider<SoundPlayer> timerProvider,
      Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider) {
    return new VideoChannelVM_Factory(settingsProvider, cameraRepositoryProvider, repositoryProvider, preferencesProvider, flightStateProvider, timerProvider, coroutineScopeProvider);
  }

  public static VideoChannelVM newInstance(ARRepository settings,
      CameraRepository cameraRepository, GimbalRepository repository,
      FlightStateRepository preferences, VideoStreamRepository flightState, SoundPlayer timer,
      kotlinx.coroutines.CoroutineScope coroutineScope) {
    // This is a positional call, so the order must follow VideoChannelVM's constructor.
    return new VideoChannelVM(settings, cameraRepository, repository, preferences, flightState, timer, coroutineScope);
  }
}
