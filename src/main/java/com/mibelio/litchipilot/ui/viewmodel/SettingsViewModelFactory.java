/*
 * Builds SettingsViewModel objects from eleven providers. The dependencies span drone, flight
 * state, camera and preference repositories, an Airdata flight log service and Android
 * connectivity. The rest are WorkManager, an OkHttp client, flight logs, the flight controller
 * provider and a coroutine scope. The constructor or the static create stores the providers in
 * final fields. get() resolves each once per call and passes the results to newInstance, which
 * calls the view model constructor. No other state is kept, so every get() yields a new view
 * model.
 */
package com.mibelio.litchipilot.ui.viewmodel;

import android.net.ConnectivityManager;

import androidx.work.WorkManager;

import com.mibelio.litchipilot.data.CameraRepository;
import com.mibelio.litchipilot.data.DroneRepository;
import com.mibelio.litchipilot.data.FlightLogsRepository;
import com.mibelio.litchipilot.data.FlightStateRepository;
import com.mibelio.litchipilot.data.PreferenceRepository;
import com.mibelio.litchipilot.flightcontroller.LitchiFlightControllerProvider;
import com.mibelio.litchipilot.service.AirdataFlightLogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

/**
 * Creates {@link SettingsViewModel} instances from their injected dependencies.
 */
@ScopeMetadata
@QualifierMetadata("com.mibelio.litchipilot.di.ApplicationScope")
@DaggerGenerated
public final class SettingsViewModelFactory implements Factory<SettingsViewModel> {
  public final Provider<DroneRepository> droneRepositoryProvider;

  /**
   * Supplies the FlightStateRepository, passed second to SettingsViewModel.
   */
  public final Provider<FlightStateRepository> preferencesRepositoryProvider;

  public final Provider<CameraRepository> cameraRepositoryProvider;

  /**
   * Supplies the PreferenceRepository, passed fourth to SettingsViewModel.
   */
  public final Provider<PreferenceRepository> userPreferencesRepositoryProvider;

  public final Provider<AirdataFlightLogService> airdataFlightLogServiceProvider;

  /**
   * Supplies the platform ConnectivityManager, passed sixth to SettingsViewModel.
   */
  public final Provider<ConnectivityManager> connectivityManagerProvider;

  public final Provider<WorkManager> workManagerProvider;

  /**
   * Supplies the OkHttpClient handed to the view model; which client instance it is depends on its
   * provider's binding.
   */
  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<FlightLogsRepository> flightLogsRepositoryProvider;

  /**
   * Supplies the LitchiFlightControllerProvider object itself, passed tenth to SettingsViewModel.
   */
  public final Provider<LitchiFlightControllerProvider> flightControllerProvider;

  /**
   * Supplies the CoroutineScope passed last. The class's qualifier metadata records
   * com.mibelio.litchipilot.di.ApplicationScope, the only qualifier listed for this factory's
   * dependencies.
   */
  public final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Only stores the providers; none is called here, so creating the factory resolves no
   * dependency.
   */
  public SettingsViewModelFactory(Provider<DroneRepository> droneRepositoryProvider,
      Provider<FlightStateRepository> preferencesRepositoryProvider,
      Provider<CameraRepository> cameraRepositoryProvider,
      Provider<PreferenceRepository> userPreferencesRepositoryProvider,
      Provider<AirdataFlightLogService> airdataFlightLogServiceProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<WorkManager> workManagerProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<FlightLogsRepository> flightLogsRepositoryProvider,
      Provider<LitchiFlightControllerProvider> flightControllerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.droneRepositoryProvider = droneRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.cameraRepositoryProvider = cameraRepositoryProvider;
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.airdataFlightLogServiceProvider = airdataFlightLogServiceProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.workManagerProvider = workManagerProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.flightLogsRepositoryProvider = flightLogsRepositoryProvider;
    this.flightControllerProvider = flightControllerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Calls all eleven providers on each invocation, in constructor order. How long the scope,
    // HTTP client and repositories live is therefore set by their providers' scoping, not by this
    // factory. All eleven types differ, so misordered arguments would fail to compile rather than
    // silently swap values.
    return newInstance(droneRepositoryProvider.get(), preferencesRepositoryProvider.get(), cameraRepositoryProvider.get(), userPreferencesRepositoryProvider.get(), airdataFlightLogServiceProvider.get(), connectivityManagerProvider.get(), workManagerProvider.get(), okHttpClientProvider.get(), flightLogsRepositoryProvider.get(), flightControllerProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the eleven providers in the same
   * order.
   */
  public static SettingsViewModelFactory create(
      Provider<DroneRepository> droneRepositoryProvider,
      Provider<FlightStateRepository> preferencesRepositoryProvider,
      Provider<CameraRepository> cameraRepositoryProvider,
      Provider<PreferenceRepository> userPreferencesRepositoryProvider,
      Provider<AirdataFlightLogService> airdataFlightLogServiceProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<WorkManager> workManagerProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<FlightLogsRepository> flightLogsRepositoryProvider,
      Provider<LitchiFlightControllerProvider> flightControllerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new SettingsViewModelFactory(droneRepositoryProvider, preferencesRepositoryProvider, cameraRepositoryProvider, userPreferencesRepositoryProvider, airdataFlightLogServiceProvider, connectivityManagerProvider, workManagerProvider, okHttpClientProvider, flightLogsRepositoryProvider, flightControllerProvider, coroutineScopeProvider);
  }

  /**
   * Accepts already resolved dependencies, so SettingsViewModel can be built without any
   * providers. The types fix each argument's position.
   */
  public static SettingsViewModel newInstance(DroneRepository droneRepository,
      FlightStateRepository preferencesRepository, CameraRepository cameraRepository,
      PreferenceRepository userPreferencesRepository,
      AirdataFlightLogService airdataFlightLogService, ConnectivityManager connectivityManager,
      WorkManager workManager, OkHttpClient okHttpClient, FlightLogsRepository flightLogsRepository,
      LitchiFlightControllerProvider flightController, CoroutineScope coroutineScope) {
    return new SettingsViewModel(droneRepository, preferencesRepository, cameraRepository, userPreferencesRepository, airdataFlightLogService, connectivityManager, workManager, okHttpClient, flightLogsRepository, flightController, coroutineScope);
  }
}
